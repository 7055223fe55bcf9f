// Stand-in helper for Firebase Firestore: converts app values and objects to stored values (maps, lists, Long,
// Double, String, Boolean, Date) and back to typed objects, and compares stored values as Firestore orders them.
package com.google.firebase.firestore;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Mapper {
    private Mapper() {
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> toStoredMap(Object data) {
        Object stored = toStored(data, null);
        if (!(stored instanceof Map)) throw new IllegalArgumentException("Invalid document data: " + data);
        return (Map<String, Object>) stored;
    }

    /** The stored form of value; a FieldValue is applied to current, the field's stored value. */
    static Object toStored(Object value, Object current) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof FieldValue) return ((FieldValue) value).applyTo(current);
        if (value instanceof Double || value instanceof Float) return ((Number) value).doubleValue();
        if (value instanceof Number) return ((Number) value).longValue();
        if (value instanceof Date) return new Date(((Date) value).getTime());
        if (value instanceof Enum) return ((Enum<?>) value).name();
        if (value instanceof DocumentReference) return value;
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                // A FieldValue.delete() entry is dropped silently, even under set(), whereas
                // Firestore throws IllegalArgumentException for delete() in set() without merge.
                if (e.getValue() instanceof FieldValue && ((FieldValue) e.getValue()).isDelete()) continue;
                // Keys are turned into text here, whereas Firestore's mapper rejects maps whose
                // keys are not strings.
                map.put(String.valueOf(e.getKey()), toStored(e.getValue(), null));
            }
            return map;
        }
        // Arrays become lists here, whereas Firestore's mapper refuses to serialize Java arrays
        // and asks for lists.
        if (value instanceof Collection || value.getClass().isArray()) {
            List<Object> list = new ArrayList<>();
            if (value instanceof Collection) for (Object o : (Collection<?>) value) list.add(toStored(o, null));
            else for (int i = 0; i < Array.getLength(value); i++) list.add(toStored(Array.get(value, i), null));
            return list;
        }
        return beanToMap(value);
    }

    /** An object's properties: public getters (getX / isX) and public fields. */
    private static Map<String, Object> beanToMap(Object bean) {
        Map<String, Object> map = new LinkedHashMap<>();
        try {
            // Only ServerTimestamp is honoured; Firestore's own annotations such as Exclude and
            // PropertyName have no effect in this stub.
            for (Method m : bean.getClass().getMethods()) {
                String n = m.getName();
                int skip = n.startsWith("get") ? 3 : n.startsWith("is") && m.getReturnType() == boolean.class ? 2 : 0;
                if (skip == 0 || n.length() == skip || !Character.isUpperCase(n.charAt(skip)) || m.getParameterCount() > 0
                        || Modifier.isStatic(m.getModifiers()) || m.getDeclaringClass() == Object.class) continue;
                String name = Character.toLowerCase(n.charAt(skip)) + n.substring(skip + 1);
                Object v = m.invoke(bean);
                boolean stamp = m.isAnnotationPresent(ServerTimestamp.class) || fieldHas(bean.getClass(), name);
                map.put(name, v == null && stamp ? new Date() : toStored(v, null));
            }
            for (Field f : bean.getClass().getFields()) {
                if (Modifier.isStatic(f.getModifiers()) || map.containsKey(f.getName())) continue;
                Object v = f.get(bean);
                map.put(f.getName(), v == null && f.isAnnotationPresent(ServerTimestamp.class) ? new Date() : toStored(v, null));
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not serialize object of class " + bean.getClass().getName(), e);
        }
        return map;
    }

    private static boolean fieldHas(Class<?> cls, String name) {
        Field f = findField(cls, name);
        return f != null && f.isAnnotationPresent(ServerTimestamp.class);
    }

    private static Field findField(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(name) && !Modifier.isStatic(f.getModifiers())) return f;
            }
        }
        return null;
    }

    /** Converts a stored value to the given Java type (boxed or primitive numbers, Date, enums, maps, lists, objects). */
    static Object fromStored(Object value, Type type) {
        if (value == null) return null;
        Class<?> raw = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType()
                : type instanceof Class ? (Class<?>) type : Object.class;
        if (raw == Object.class) return value;
        if (value instanceof Number) {
            Number n = (Number) value;
            // A long outside the int range is truncated here, whereas Firestore throws when
            // mapping it to an int.
            if (raw == int.class || raw == Integer.class) return n.intValue();
            if (raw == long.class || raw == Long.class) return n.longValue();
            if (raw == double.class || raw == Double.class) return n.doubleValue();
            if (raw == float.class || raw == Float.class) return n.floatValue();
            if (raw == short.class || raw == Short.class) return n.shortValue();
        }
        if (raw == boolean.class && value instanceof Boolean) return value;
        if (raw.isEnum() && value instanceof String) return enumValue(raw, (String) value);
        if (Map.class.isAssignableFrom(raw) && value instanceof Map) {
            Map<String, Object> map = raw.isAssignableFrom(HashMap.class) ? new HashMap<>() : new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) map.put((String) e.getKey(), fromStored(e.getValue(), typeArgument(type, 1)));
            return map;
        }
        if (Collection.class.isAssignableFrom(raw) && value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object o : (List<?>) value) list.add(fromStored(o, typeArgument(type, 0)));
            return list;
        }
        if (raw.isInstance(value)) return value;
        if (value instanceof Map) return mapToBean((Map<?, ?>) value, raw);
        throw new RuntimeException("Could not convert value of type " + value.getClass().getName() + " to " + raw.getName());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class<?> raw, String name) {
        return Enum.valueOf((Class) raw, name);
    }

    private static Type typeArgument(Type type, int index) {
        if (!(type instanceof ParameterizedType)) return Object.class;
        Type[] args = ((ParameterizedType) type).getActualTypeArguments();
        Type t = args[Math.min(index, args.length - 1)];
        return t instanceof java.lang.reflect.WildcardType ? ((java.lang.reflect.WildcardType) t).getUpperBounds()[0] : t;
    }

    /** A new instance (no-argument constructor) filled through setX setters or, without one, the field itself. */
    private static Object mapToBean(Map<?, ?> data, Class<?> cls) {
        try {
            Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            for (Map.Entry<?, ?> e : data.entrySet()) {
                String name = (String) e.getKey();
                Method setter = null;
                for (Method m : cls.getMethods()) {
                    if (m.getParameterCount() == 1 && !Modifier.isStatic(m.getModifiers()) && m.getName().length() > 3
                            && m.getName().equals("set" + Character.toUpperCase(name.charAt(0)) + name.substring(1))) setter = m;
                }
                if (setter != null) {
                    Object v = fromStored(e.getValue(), setter.getGenericParameterTypes()[0]);
                    if (v != null || !setter.getParameterTypes()[0].isPrimitive()) setter.invoke(bean, v);
                    continue;
                }
                // This reaches private fields through setAccessible, unlike Firestore's mapper,
                // which fills only public fields or setters.
                Field f = findField(cls, name);
                if (f == null) continue; // Firestore ignores properties the class does not have
                f.setAccessible(true);
                Object v = fromStored(e.getValue(), f.getGenericType());
                if (v != null || !f.getType().isPrimitive()) f.set(bean, v);
            }
            return bean;
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Class " + cls.getName() + " does not define a no-argument constructor.", e);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object of class " + cls.getName(), e);
        }
    }

    /** The value at a dotted field path ("usage.week"), or null. */
    static Object getPath(Map<String, Object> data, String field) {
        Object current = data;
        for (String part : field.split("\\.")) {
            if (!(current instanceof Map)) return null;
            current = ((Map<?, ?>) current).get(part);
        }
        return current;
    }

    /** Writes value (a FieldValue applies to the current value) at a dotted field path, making maps on the way. */
    @SuppressWarnings("unchecked")
    static void setPath(Map<String, Object> doc, String field, Object value) {
        String[] parts = field.split("\\.");
        Map<String, Object> map = doc;
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = map.get(parts[i]);
            if (!(next instanceof Map)) map.put(parts[i], next = new LinkedHashMap<String, Object>());
            map = (Map<String, Object>) next;
        }
        String last = parts[parts.length - 1];
        if (value instanceof FieldValue && ((FieldValue) value).isDelete()) map.remove(last);
        else map.put(last, toStored(value, map.get(last)));
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Date) return 3;
        if (v instanceof String) return 4;
        if (v instanceof List) return 6;
        return v instanceof Map ? 7 : 5;
    }

    /** Firestore's order of values: null, booleans, numbers, dates, strings, references, arrays, maps. */
    static int compare(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        switch (ra) {
            case 1: return Boolean.compare((Boolean) a, (Boolean) b);
            // NaN sorts after every number here through Double.compare, whereas Firestore puts NaN
            // before all other numbers.
            case 2: return a instanceof Long && b instanceof Long ? Long.compare((Long) a, (Long) b)
                    : Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3: return ((Date) a).compareTo((Date) b);
            case 4: return ((String) a).compareTo((String) b);
            case 6: {
                List<?> la = (List<?>) a, lb = (List<?>) b;
                for (int i = 0; i < Math.min(la.size(), lb.size()); i++) {
                    int c = compare(la.get(i), lb.get(i));
                    if (c != 0) return c;
                }
                return Integer.compare(la.size(), lb.size());
            }
            // References and maps are ordered by their text here; Firestore orders references by
            // path and maps key by key.
            default: return a.equals(b) ? 0 : String.valueOf(a).compareTo(String.valueOf(b));
        }
    }

    static boolean sameValue(Object a, Object b) {
        return compare(a, b) == 0;
    }
}
