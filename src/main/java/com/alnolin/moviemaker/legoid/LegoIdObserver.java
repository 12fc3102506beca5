package com.alnolin.moviemaker.legoid;

import android.arch.lifecycle.Observer;

import b.f.b.j;
import b.m;

@m(a = {1, 1, 13})
final class LegoIdObserver implements Observer {
    private final b.f.a.b_2 callback;

    LegoIdObserver(b.f.a.b_2 callback) {
        this.callback = callback;
    }

    @Override // android.arch.lifecycle.Observer
    public final void onChanged(Object o) {
        // Every value, null included, goes to the callback as it arrives.
        j.a(this.callback.invoke(o), "invoke(...)");
    }
}
