/*
 * A LifecycleOwner with no screen behind it. Callers move its state by hand with markStarted and
 * markDestroyed, and observers added through getLifecycle receive the matching events.
 */
package app.common;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class LifecycleHolder implements LifecycleOwner {
  public final LifecycleRegistry lifecycleRegistry;

  public LifecycleHolder() {
    lifecycleRegistry = new LifecycleRegistry(this);
  }

  public void markDestroyed() {
    // Moving from STARTED to DESTROYED dispatches ON_STOP and then ON_DESTROY to observers.
    lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
  }

  public void markStarted() {
    lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
  }

  @NonNull
  @Override
  public Lifecycle getLifecycle() {
    return lifecycleRegistry;
  }
}
