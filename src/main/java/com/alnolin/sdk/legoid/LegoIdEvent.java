package com.alnolin.sdk.legoid;

@b.m(a = {1, 1, 11}, b = "\0\u0010\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\b6\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u0082\u0001\u0001\u0003\u00a8\u0006\u0004", c = {"Lcom/alnolin/sdk/legoid/LegoIdEvent;", "", "()V", "Lcom/alnolin/sdk/legoid/UserEvent;", "legoid_release"})
public abstract class LegoIdEvent {
    private LegoIdEvent() {
    }

    public /* synthetic */ LegoIdEvent(b.f.b.g marker) {
        this();
    }
}
