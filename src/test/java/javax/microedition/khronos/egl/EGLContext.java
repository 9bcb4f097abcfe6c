package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL;

/**
 * TEST-ONLY device stand-in for android-all's EGLContext. Robolectric never instruments javax.*,
 * so the real class (whose EGLImpl has native methods) would load; test classes come first on the
 * class path. getEGL() gives a do-nothing EGL10 that reports one config: all libGDX's
 * AndroidGraphics.checkGL20() needs.
 */
public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
            new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
                switch (method.getName()) {
                    case "eglChooseConfig":
                        if (args[4] instanceof int[] && ((int[]) args[4]).length > 0) ((int[]) args[4])[0] = 1;
                        return true;
                    case "toString":
                        return "FakeEGL10";
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    case "equals":
                        return proxy == args[0];
                    default:
                        Class<?> r = method.getReturnType();
                        return r == boolean.class ? (Object) true : r == int.class ? (Object) 0 : null;
                }
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
