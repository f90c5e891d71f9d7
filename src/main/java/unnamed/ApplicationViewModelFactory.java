/*
 * Creates view models. Classes that extend ApplicationViewModel get the Application through a
 * one-argument constructor, and all others go to the RenderHost superclass. The Application comes
 * from the constructor or, when that is null, from the creation extras under DataHelper.INSTANCE.
 * Construction failures are reported and return null rather than throwing.
 */
package unnamed;

import android.app.Application;

import java.lang.reflect.InvocationTargetException;

public final class ApplicationViewModelFactory extends RenderHost {
    public static ApplicationViewModelFactory instance;
    public final Application application;

    public ApplicationViewModelFactory(Application application) {
        super((byte) 15);
        this.application = application;
    }

    @Override // unnamed.RenderHost
    public final ViewModelItem create(Class modelClass) {
        // create(Class) works only when an application was given to the constructor.
        if (this.application != null) {
            return createViewModel(modelClass, this.application);
        }
        throw new UnsupportedOperationException("AndroidViewModelFactory constructed with empty constructor works only with create(modelClass: Class<T>, extras: CreationExtras).");
    }

    @Override // unnamed.RenderHost
    public final ViewModelItem createWithExtras(Class modelClass, ModelCreationExtras creationExtras) {
        if (this.application != null) {
            // An application from the constructor takes precedence over one in the extras.
            return create(modelClass);
        }
        Object obj = creationExtras.map.get(DataHelper.INSTANCE);
        Application application = (Application) obj;
        if (application != null) {
            return createViewModel(modelClass, application);
        }
        // Without any application, other classes still go to the superclass. Only
        // ApplicationViewModel subclasses are reported, and they return null.
        if (!ApplicationViewModel.class.isAssignableFrom(modelClass)) {
            return super.create(modelClass);
        }
        Logger.reportError("CreationExtras must have an application by `APPLICATION_KEY`");
        return null;
    }

    public final ViewModelItem createViewModel(Class cls, Application application) {
        ViewModelItem viewModelItem;
        if (!ApplicationViewModel.class.isAssignableFrom(cls)) {
            return super.create(cls);
        }
        try {
            // Requires a public constructor taking exactly one Application, since getConstructor
            // finds only public constructors.
            viewModelItem = (ViewModelItem) cls.getConstructor(Application.class).newInstance(application);
        } catch (NoSuchMethodException e) {
            FailureLog.reportCreationFailure("Cannot create an instance of ", cls, e);
            return null;
        } catch (IllegalAccessException e2) {
            FailureLog.reportCreationFailure("Cannot create an instance of ", cls, e2);
            return null;
        } catch (InstantiationException e3) {
            FailureLog.reportCreationFailure("Cannot create an instance of ", cls, e3);
            return null;
        } catch (InvocationTargetException e4) {
            FailureLog.reportCreationFailure("Cannot create an instance of ", cls, e4);
            return null;
        }
        viewModelItem.getClass();
        return viewModelItem;
    }
}
