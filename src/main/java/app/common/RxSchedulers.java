package app.common;

import bx.a;

import cy.b;

import yw.h0_2;

public class RxSchedulers {
  /**
   * Subscription and disposal run on b.d(), and results arrive on a.c().
   */
  public static <T> h0_2<T, T> applySchedulers() {
    return upstream -> upstream
        .subscribeOn(b.d())
        .unsubscribeOn(b.d())
        .observeOn(a.c());
  }
}
