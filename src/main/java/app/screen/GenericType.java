package app.screen;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Represents a generic type {@code T}, captured either from the type argument
 * of an anonymous subclass or from a given {@link Type}.
 *
 * @param <T> the represented type
 */
public class GenericType<T> {

    /**
     * Both constructors canonicalize the type before deriving rawType and caching hash, and all
     * three fields are fixed after construction.
     */
    final Class<? super T> rawType;
    final Type type;
    final int hash;

    /**
     * Constructs a new generic type from the type argument of the subclass.
     */
    protected GenericType() {
        // For an anonymous subclass new GenericType<List<String>>() {}, this yields List<String>
        // with raw type List.
        type = resolveSuperclassArgument(getClass());
        rawType = (Class<? super T>) $Gson$Types.getRawType(type);
        hash = type.hashCode();
    }

    GenericType(Type type) {
        $Gson$Preconditions.checkNotNull(type);
        this.type = $Gson$Types.canonicalize(type);
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
        this.hash = this.type.hashCode();
    }

    /**
     * Returns the raw (non-generic) type corresponding to this type.
     */
    public final Class<? super T> getRawType() {
        return rawType;
    }

    /**
     * Gets the type that corresponds to {@code T}.
     */
    public final Type getType() {
        return type;
    }

    /**
     * Returns the first type argument of the generic superclass of the given subclass.
     *
     * @param subclass the class to examine
     * @return the first type argument of the supertype
     * @throws RuntimeException if the superclass is not parameterized
     */
    static Type resolveSuperclassArgument(Class<?> subclass) {
        Type superType = subclass.getGenericSuperclass();
        // A raw anonymous subclass such as new GenericType() {} has a Class as its superclass and
        // is rejected here.
        if (superType instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        return $Gson$Types.canonicalize(((ParameterizedType) superType).getActualTypeArguments()[0]);
    }

    /**
     * Returns an instance for the given class.
     *
     * @param type instance of {@link Class}
     * @return a new {@link GenericType} with {@code type}
     */
    public static <T> GenericType<T> of(Class<T> type) {
        return new GenericType<T>((Type) type);
    }

    /**
     * Returns an instance for the given type.
     *
     * @param type instance of {@link Type}
     * @return a new {@link GenericType} with {@code type}
     */
    public static GenericType<?> ofType(Type type) {
        return new GenericType(type);
    }

    @Override
    public final boolean equals(Object o) {
        // Equality compares only the type through $Gson$Types.equals; rawType and hash are
        // derived from it.
        return o instanceof GenericType<?> && $Gson$Types.equals(type, ((GenericType<?>) o).type);
    }
    @Override
    public final int hashCode() {
        return hash;
    }
    @Override public final String toString() {
        return $Gson$Types.typeToString(type);
    }
}
