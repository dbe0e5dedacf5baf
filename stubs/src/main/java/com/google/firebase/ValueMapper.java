// Stand-in helper for the Firestore and Realtime Database SDKs: turns objects into plain values (Map, List, Long, Double, String, Boolean) and back.
package com.google.firebase;

import com.google.firebase.firestore.PropertyName;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class ValueMapper {

  private ValueMapper() {}

  /** A bean property: getX()/isX() (stored as "x"/"isX", or its PropertyName), its setX(), or a public field. */
  private static final class Prop {
    Method getter;
    Method setter;
    Field field;
  }

  public static Object toValue(Object o, Class<? extends Annotation> exclude) {
    if (o == null || o instanceof String || o instanceof Boolean) return o;
    if (o instanceof Float || o instanceof Double) return ((Number) o).doubleValue();
    if (o instanceof Number) return ((Number) o).longValue();
    // Characters become one-letter strings here, where the Firebase mappers reject them with an
    // error.
    if (o instanceof Character) return o.toString();
    if (o instanceof Enum) return ((Enum<?>) o).name();
    if (o instanceof Map) {
      Map<String, Object> m = new LinkedHashMap<>();
      for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
        // Keys of any type become strings through String.valueOf, where the Firebase mappers
        // accept only String keys and throw otherwise.
        m.put(String.valueOf(e.getKey()), toValue(e.getValue(), exclude));
      }
      return m;
    }
    List<Object> list = new ArrayList<>();
    if (o instanceof Collection) {
      for (Object x : (Collection<?>) o) list.add(toValue(x, exclude));
      return list;
    }
    // Arrays become lists here; the Firebase mappers refuse arrays and ask for lists instead.
    if (o.getClass().isArray()) {
      for (int i = 0; i < Array.getLength(o); i++) list.add(toValue(Array.get(o, i), exclude));
      return list;
    }
    Map<String, Object> m = new LinkedHashMap<>();
    for (Map.Entry<String, Prop> e : props(o.getClass(), exclude).entrySet()) {
      Prop p = e.getValue();
      try {
        if (p.getter != null) m.put(e.getKey(), toValue(p.getter.invoke(o), exclude));
        else if (p.field != null) m.put(e.getKey(), toValue(p.field.get(o), exclude));
      } catch (ReflectiveOperationException ex) {
        throw fail("Could not read property " + e.getKey() + " of " + o.getClass().getName(), ex);
      }
    }
    return m;
  }

  /** Deep copy of maps and lists; other values are immutable and returned as they are. */
  public static Object copy(Object v) {
    if (v instanceof Map) {
      Map<String, Object> m = new LinkedHashMap<>();
      for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) m.put((String) e.getKey(), copy(e.getValue()));
      return m;
    }
    if (v instanceof List) {
      List<Object> l = new ArrayList<>();
      for (Object x : (List<?>) v) l.add(copy(x));
      return l;
    }
    return v;
  }

  @SuppressWarnings("unchecked")
  public static <T> T toObject(Object value, Class<T> cls, Class<? extends Annotation> exclude) {
    return (T) convert(value, cls, exclude);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static Object convert(Object v, Type t, Class<? extends Annotation> ex) {
    if (v == null) return null;
    Class<?> raw = raw(t);
    if (v instanceof Number) {
      Number n = (Number) v;
      // Narrowing has no range check, so 3000000000L becomes -1294967296 as an int; the Firebase
      // mappers throw on out-of-range numbers and refuse short and byte targets.
      if (raw == int.class || raw == Integer.class) return n.intValue();
      if (raw == long.class || raw == Long.class) return n.longValue();
      if (raw == float.class || raw == Float.class) return n.floatValue();
      if (raw == double.class || raw == Double.class) return n.doubleValue();
      if (raw == short.class || raw == Short.class) return n.shortValue();
      if (raw == byte.class || raw == Byte.class) return n.byteValue();
    }
    if (raw == boolean.class && v instanceof Boolean) return v;
    if (raw.isEnum() && v instanceof String) return Enum.valueOf((Class) raw, (String) v);
    if (v instanceof List && raw.isAssignableFrom(ArrayList.class)) {
      List<Object> out = new ArrayList<>();
      for (Object x : (List<?>) v) out.add(convert(x, typeArg(t, 0), ex));
      return out;
    }
    if (v instanceof Map && raw.isAssignableFrom(LinkedHashMap.class)) {
      Map<String, Object> out = new LinkedHashMap<>();
      for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
        out.put((String) e.getKey(), convert(e.getValue(), typeArg(t, 1), ex));
      }
      return out;
    }
    if (raw.isInstance(v)) return v;
    if (v instanceof Map && !raw.isPrimitive() && !raw.isInterface()) return bean((Map<?, ?>) v, raw, ex);
    throw fail("Could not convert a value of type " + v.getClass().getName() + " to " + raw.getName(), null);
  }

  private static Object bean(Map<?, ?> data, Class<?> cls, Class<? extends Annotation> ex) {
    Object o;
    try {
      Constructor<?> c = cls.getDeclaredConstructor();
      c.setAccessible(true);
      o = c.newInstance();
    } catch (ReflectiveOperationException e) {
      throw fail("Class " + cls.getName() + " needs a constructor without arguments", e);
    }
    Map<String, Prop> props = props(cls, ex);
    for (Map.Entry<?, ?> e : data.entrySet()) {
      Prop p = props.get(e.getKey());
      // Keys with no matching property are skipped silently; the Firebase mappers log a warning
      // unless the class ignores extra properties.
      if (p == null) continue;
      try {
        if (p.setter != null) {
          Object x = convert(e.getValue(), p.setter.getGenericParameterTypes()[0], ex);
          if (x != null || !p.setter.getParameterTypes()[0].isPrimitive()) p.setter.invoke(o, x);
        } else if (p.field != null && !Modifier.isFinal(p.field.getModifiers())) {
          Object x = convert(e.getValue(), p.field.getGenericType(), ex);
          if (x != null || !p.field.getType().isPrimitive()) p.field.set(o, x);
        }
      } catch (ReflectiveOperationException | IllegalArgumentException err) {
        throw fail("Could not set property " + e.getKey() + " of " + cls.getName(), err);
      }
    }
    return o;
  }

  private static Map<String, Prop> props(Class<?> c, Class<? extends Annotation> ex) {
    Map<String, Prop> m = new TreeMap<>();
    Set<String> excluded = new HashSet<>();
    for (Field f : c.getFields()) {
      int mod = f.getModifiers();
      if (Modifier.isStatic(mod) || Modifier.isTransient(mod)) continue;
      // Public fields keep their Java names here even with PropertyName on them, which the
      // Firebase mappers honour on fields too.
      if (f.isAnnotationPresent(ex)) excluded.add(f.getName());
      else prop(m, f.getName()).field = f;
    }
    for (Method g : c.getMethods()) {
      String n = g.getName();
      String name;
      String suffix;
      if (Modifier.isStatic(g.getModifiers()) || g.getParameterTypes().length != 0 || g.isBridge()
          || g.getReturnType() == void.class || g.getDeclaringClass() == Object.class) continue;
      if (n.startsWith("get") && n.length() > 3) {
        suffix = n.substring(3);
        name = Character.toLowerCase(suffix.charAt(0)) + suffix.substring(1);
      } else if (n.startsWith("is") && n.length() > 2 && Character.isUpperCase(n.charAt(2))) {
        suffix = n.substring(2);
        // A getter isActive() keeps the key "isActive" here; the Firebase mappers strip the prefix
        // and store it as "active".
        name = n;
      } else {
        continue;
      }
      PropertyName renamed = g.getAnnotation(PropertyName.class);
      if (renamed != null) name = renamed.value();
      if (isExcluded(g, ex)) {
        excluded.add(name);
        continue;
      }
      Prop p = prop(m, name);
      p.getter = g;
      for (Method s : c.getMethods()) {
        if (s.getName().equals("set" + suffix) && s.getParameterTypes().length == 1
            && !Modifier.isStatic(s.getModifiers())) {
          p.setter = s;
          if (s.getParameterTypes()[0] == g.getReturnType()) break;
        }
      }
    }
    m.keySet().removeAll(excluded);
    return m;
  }

  private static Prop prop(Map<String, Prop> m, String name) {
    Prop p = m.get(name);
    if (p == null) m.put(name, p = new Prop());
    return p;
  }

  /** The annotation counts on the getter or on any overridden declaration of it. */
  private static boolean isExcluded(Method g, Class<? extends Annotation> ex) {
    for (Class<?> k = g.getDeclaringClass(); k != null; k = k.getSuperclass()) {
      try {
        if (k.getDeclaredMethod(g.getName()).isAnnotationPresent(ex)) return true;
      } catch (NoSuchMethodException ignored) {
        // not declared at this level
      }
    }
    return false;
  }

  private static Class<?> raw(Type t) {
    if (t instanceof WildcardType) t = ((WildcardType) t).getUpperBounds()[0];
    if (t instanceof ParameterizedType) t = ((ParameterizedType) t).getRawType();
    return t instanceof Class ? (Class<?>) t : Object.class;
  }

  private static Type typeArg(Type t, int i) {
    if (t instanceof WildcardType) t = ((WildcardType) t).getUpperBounds()[0];
    if (!(t instanceof ParameterizedType)) return Object.class;
    Type[] args = ((ParameterizedType) t).getActualTypeArguments();
    return i < args.length ? args[i] : Object.class;
  }

  private static RuntimeException fail(String message, Throwable cause) {
    if (cause instanceof InvocationTargetException) cause = cause.getCause();
    return new RuntimeException(message, cause);
  }
}
