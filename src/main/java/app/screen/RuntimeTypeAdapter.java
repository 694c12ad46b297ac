package app.screen;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Writes through the adapter for the value's runtime class when that is more specific; reads
 * always use the delegate.
 */
final class RuntimeTypeAdapter<T> extends TypeAdapter<T> {

    private final TypeAdapter<T> delegate;
    private final Gson factory;
    private final Type type;

    RuntimeTypeAdapter(Gson factory, TypeAdapter<T> delegateAdapter, Type type) {
        this.factory = factory;
        this.delegate = delegateAdapter;
        this.type = type;
    }

    /**
     * The runtime class replaces the declared type only for a non-null value declared as Object, a
     * type variable or a plain Class. Parameterized and other types keep their type arguments.
     */
    private Type resolveRuntimeType(Type reflectedType, Object value) {
        // Use the value's runtime class when the declared type is Object, a type variable or a class.
        if(value != null && (reflectedType == Object.class || reflectedType instanceof TypeVariable || reflectedType instanceof Class<?>)) {
            return value.getClass();
        }
        return reflectedType;
    }

    @Override
    public T read(JsonReader reader) throws IOException {
        return delegate.read(reader);
    }

    @Override
    public void write(JsonWriter writer, T value) throws IOException {
        TypeAdapter<T> chosen = delegate;

        // Order of preference for choosing the adapter:
        // First preference: a non-reflective adapter for the runtime type
        // Second preference: a non-reflective adapter for the reflected type
        // Third preference: reflective adapter for the runtime type
        // Fourth preference: reflective adapter for the reflected type (delegate)
        final Type runtimeType = resolveRuntimeType(type, value);
        // Identity check: a value whose class is the declared Class returns the same object, so no
        // lookup happens.
        if(runtimeType != type) {
            TypeAdapter<T> runtimeTypeAdapter = (TypeAdapter<T>)factory.getAdapter(TypeToken.get(runtimeType));
            if(!(runtimeTypeAdapter instanceof ReflectiveTypeAdapterFactory.Adapter)) {
                // A non-reflective adapter exists for the runtime type, so use that
                chosen = runtimeTypeAdapter;
            } else if(!(delegate instanceof ReflectiveTypeAdapterFactory.Adapter)) {
                // A non-reflective adapter exists for the reflected type, so prefer it over the
                // reflective adapter for the runtime type
                chosen = delegate;
            } else {
                // Use the adapter for the runtime type
                chosen = runtimeTypeAdapter;
            }
        }

        chosen.write(writer, value);
    }
}
