package app.common;

import j.o0_2;

import j2.a0_2;
import j2.h0_2;
import j2.j0_2;

/**
 * Its lifecycle is the registry field, and the state changes only through markStarted and
 * markDestroyed.
 */
public class LifecycleHolder implements h0_2 {
  public final j0_2 lifecycleRegistry;

  public LifecycleHolder() {
    lifecycleRegistry = new j0_2(this::getLifecycle);
  }

  public void markDestroyed() {
    lifecycleRegistry.q(a0_2.c.DESTROYED);
  }

  public void markStarted() {
    lifecycleRegistry.q(a0_2.c.STARTED);
  }

  @o0_2
  @Override
  public a0_2 getLifecycle() {
    return lifecycleRegistry;
  }
}
