/*
 * A LinearLayoutManager created from a context alone; the subclass adds nothing beyond the base
 * class's behaviour.
 */
package com.welbezo.views.adapters;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class SpeedyLinearLayoutManager extends LinearLayoutManager {

    public SpeedyLinearLayoutManager(Context context) {
        super(context);
    }
}
