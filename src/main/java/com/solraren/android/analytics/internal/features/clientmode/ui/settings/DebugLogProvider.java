/*
 * An androidx FileProvider whose path configuration comes from the XML resource id passed to the
 * superclass constructor.
 */
package com.solraren.android.analytics.internal.features.clientmode.ui.settings;

import androidx.core.content.FileProvider;

public final class DebugLogProvider extends FileProvider {

    public DebugLogProvider() {
        super(2132148224);
    }
}
