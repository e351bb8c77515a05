/*
 * A DataProvider that also has an initialize step taking a Context and a release step.
 */
package provider;

import android.content.Context;

public interface LifecycleProvider extends DataProvider {
    public void initialize(Context context);

    public void release();
}
