package com.alockiva.lockapps.applock.realfingerprint;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.internal.bytecode.SandboxClassLoader;

import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Stream;

/**
 * Robolectric keeps one class loader for all tests, so the app's singletons would outlive the
 * Application they were made for. Each test starts like a new process: before the Application is
 * created, the app's lazily made singletons (and the contexts and references held in statics) are
 * cleared, and ButterKnife's click gate, which a click shuts until the looper runs, is open again.
 */
public class AppTestRunner extends RobolectricTestRunner {

    private static final String[] PACKAGES = {"applock", "securitylock", "securitymessage", "unnamed", "com/tencent"};
    private static List<String> appClasses;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        SandboxClassLoader loader = (SandboxClassLoader) sandbox.getRobolectricClassLoader();
        for (String name : appClasses()) {
            if (loader.isClassLoaded(name)) {
                clearStatics(Class.forName(name, false, loader), loader);
            }
        }
        String clickGate = "butterknife.internal.DebouncingOnClickListener";
        if (loader.isClassLoaded(clickGate)) {
            Field enabled = Class.forName(clickGate, false, loader).getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        }
        // Nor are there screens of earlier tests for a night mode change to recreate, or a night
        // mode set.
        String appCompat = "androidx.appcompat.app.AppCompatDelegate";
        if (loader.isClassLoaded(appCompat)) {
            Class<?> delegate = Class.forName(appCompat, false, loader);
            Field mode = delegate.getDeclaredField("sDefaultNightMode");
            mode.setAccessible(true);
            mode.setInt(null, -100);
            Field delegates = delegate.getDeclaredField("sActivityDelegates");
            delegates.setAccessible(true);
            ((Collection<?>) delegates.get(null)).clear();
        }
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    private static void clearStatics(Class<?> type, ClassLoader loader) throws Exception {
        Class<?> context = Class.forName("android.content.Context", false, loader);
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.getType().isPrimitive()) {
                continue;
            }
            field.setAccessible(true);
            Object value = field.get(null);
            if (value != null && (type.isInstance(value) || context.isInstance(value) || value instanceof Reference)) {
                field.set(null, null);
            }
        }
    }

    private static synchronized List<String> appClasses() throws IOException {
        if (appClasses == null) {
            appClasses = new ArrayList<>();
            Path root = Paths.get("target/classes");
            for (String pkg : PACKAGES) {
                Path dir = root.resolve(pkg);
                if (!Files.isDirectory(dir)) {
                    continue;
                }
                try (Stream<Path> files = Files.walk(dir)) {
                    files.filter(p -> p.toString().endsWith(".class")).forEach(p -> {
                        String name = root.relativize(p).toString();
                        appClasses.add(name.substring(0, name.length() - 6).replace('/', '.').replace('\\', '.'));
                    });
                }
            }
        }
        return appClasses;
    }
}
