// Stand-in for the device's GL driver (OpenGL ES 1 GL10), for host tests only: every call is a
// no-op returning the default value, except glGenTextures(n, int[], offset), which hands out
// increasing texture names starting at 1.
package stubs;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;
import javax.microedition.khronos.opengles.GL10;

public final class StubGL {
    private StubGL() {}

    public static GL10 create() {
        AtomicInteger nextName = new AtomicInteger(1);
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    if (method.getDeclaringClass() == Object.class) {
                        if (name.equals("equals")) return proxy == args[0];
                        if (name.equals("hashCode")) return System.identityHashCode(proxy);
                        return "StubGL";
                    }
                    // The IntBuffer overload of glGenTextures gets no names here, unlike the real
                    // driver, which fills the buffer.
                    if (name.equals("glGenTextures") && args.length == 3 && args[1] instanceof int[]) {
                        int n = (Integer) args[0], offset = (Integer) args[2];
                        int[] textures = (int[]) args[1];
                        for (int i = 0; i < n; i++) textures[offset + i] = nextName.getAndIncrement();
                        return null;
                    }
                    Class<?> type = method.getReturnType();
                    return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
                });
    }
}
