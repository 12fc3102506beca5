package com.alnolin.moviemaker.legoid;

import b.f.b.k;
import b.m;

@m(a = {1, 1, 13}, b = "\0\b\n\0\n\u0002\u0010\u000b\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002", c = {"<anonymous>", "", "invoke"})
final class LegoIdReadyCheck extends k implements b.f.a.a_2 {
    public static final LegoIdReadyCheck INSTANCE = new LegoIdReadyCheck();

    LegoIdReadyCheck() {
        super(0);
    }

    public final boolean isPresenterReady() {
        if (LegoIdExtensionsKt.getLegoIdPresenter().getValue() == null) {
            f.a.a_2.c("The LEGO ID presenter is not initialized. Use observeLegoIdReadyState and legoIdIsReady to know when it is initialized.");
            return false;
        }
        return true;
    }

    @Override
    public Object invoke() {
        return isPresenterReady();
    }
}
