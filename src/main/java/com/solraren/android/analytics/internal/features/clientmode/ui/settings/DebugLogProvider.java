package com.solraren.android.analytics.internal.features.clientmode.ui.settings;

import tasks.PostTask;

public final class DebugLogProvider extends PostTask {

    public DebugLogProvider() {
        super(2132148224);
    }
}
