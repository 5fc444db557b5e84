package app.framework;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps freed objects to hand them out again, so events are not allocated every frame.
 */
public class Pool<T> {

    public interface Factory<T> {
        T create();
    }

    public final Factory<T> factory;
    public final List<T> freeObjects = new ArrayList<>();

    public Pool(Factory<T> factory) {
        this.factory = factory;
    }

    public T newObject() {
        // Hands out the most recently freed object, taken from the end so removal is cheap; a
        // reused object keeps its old fields.
        return freeObjects.isEmpty() ? factory.create() : freeObjects.remove(freeObjects.size() - 1);
    }

    public void free(T object) {
        freeObjects.add(object);
    }
}
