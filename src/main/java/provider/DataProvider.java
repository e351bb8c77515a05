/*
 * Named data source whose loadData builds a raw Map from a Context.
 */
package provider;

import android.content.Context;

import java.util.Map;

public interface DataProvider {

    String getName();

    Map loadData(Context context) throws InterruptedException;
}
