/*
 * Lifecycle listener that removes its target's binding from the manager when the ON_DESTROY event
 * arrives; every other event only null-checks the manager through getClass().
 */
package unnamed;

public final class DestroyObserver implements LifecycleEventListener {
  public final BindingManager manager;
  public final BindingTarget target;

  public DestroyObserver(BindingManager bindingManager, BindingTarget self) {
    this.manager = bindingManager;
    this.target = self;
  }

  @Override
  public final void handle(EventSource source, LifecycleEvent event) {
    BindingManager manager = this.manager;
    LifecycleEvent destroyEvent = LifecycleEvent.ON_DESTROY;

    if (event == destroyEvent) {
      manager.removeBinding(this.target);
    } else {
      manager.getClass();
    }
  }
}
