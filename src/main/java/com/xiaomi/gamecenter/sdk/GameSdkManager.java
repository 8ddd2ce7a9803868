/*
 * Holds one process-wide instance built from the first Context passed to initialize, and answers
 * string lookups through a StringResources made from that instance; getInstance returns null until
 * initialize runs.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

public final class GameSdkManager
{
    private static GameSdkManager instance;
    protected Context context;
    private StringResources strings;
    
    private GameSdkManager(Context context)
    {
        this.context = context;
        strings = new StringResources(this);
    }
    
    public static GameSdkManager getInstance()
    {
        return instance;
    }
    
    public static void initialize(Context context)
    {
        // Later calls do nothing, so the first Context stays in use.
        if (instance == null)
            instance = new GameSdkManager(context);
    }
    
    public final String getString(int id)
    {
        return strings.getString(id);
    }
}
