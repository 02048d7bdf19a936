/*
 * Stand-in for the host client's API: serves settings interfaces. The stand-in keeps no settings
 * file: a user sets a value with the Java system property "group.keyName".
 */
package net.runelite.client.config;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Answers each setting with the system property named "group.keyName" when one is set, else with
 * the interface's default.
 */
public class ConfigManager {
    @SuppressWarnings("unchecked")
    public <T extends Config> T getConfig(Class<T> type) {
        String group = type.getAnnotation(ConfigGroup.class).value();
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            ConfigItem item = method.getAnnotation(ConfigItem.class);
            String value = item == null ? null : System.getProperty(group + "." + item.keyName());
            if (value != null) {
                return convert(value, method.getReturnType());
            }
            return MethodHandles.privateLookupIn(type, MethodHandles.lookup())
                .unreflectSpecial(method, type)
                .bindTo(proxy)
                .invokeWithArguments(args == null ? new Object[0] : args);
        });
    }

    /**
     * Parses only int, while RuneLite's config manager also parses boolean, enum, Color and other
     * types.
     */
    private static Object convert(String value, Class<?> returnType) {
        if (returnType == int.class) {
            return Integer.parseInt(value.trim());
        }
        return value;
    }
}
