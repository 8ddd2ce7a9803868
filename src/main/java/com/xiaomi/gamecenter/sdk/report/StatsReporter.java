package com.xiaomi.gamecenter.sdk.report;

import android.content.Context;

public final class StatsReporter {

    private static StatsReporter self;
    Context context;
    String endpoint;

    private StatsReporter(Context context, String endpoint) {
        this.context = context;
        this.endpoint = endpoint;
    }

    public static StatsReporter getInstance() {
        return self;
    }

    /**
     * Only the first call takes effect; getInstance() returns null until it runs.
     */
    public static void init(Context context, String endpoint) {
        if (self == null) {
            self = new StatsReporter(context, endpoint);
        }
    }

    public final void report(RequestParams params) {
        if (params != null) {
            // Every report goes through the same "_rr_" worker; the query string is fixed
            // now, not when the task runs.
            TaskQueue.post("_rr_", new ReportTask(this,
                    params.toString()), 1);
        }
    }
}
