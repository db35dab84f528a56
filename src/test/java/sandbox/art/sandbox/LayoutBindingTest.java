/*
 * Inflates every layout file of the app in the launched main screen's context. It then finds every
 * compiled ButterKnife _ViewBinding class and tries it against each layout, and against each
 * fragment layout combined with each game board layout, until one binds without throwing. A layout
 * that fails to inflate fails the test at once with its name. Bindings that no source satisfies
 * are collected and reported together.
 */
package sandbox.art.sandbox;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sandbox.art.sandbox.activities.FamilyAccessTest;
import sandbox.art.sandbox.activities.MainScreenActivity;
import sandbox.art.sandboyksksb.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FamilyAccessTest.ShadowZBarScannerView.class)
public class LayoutBindingTest {

    /**
     * Every layout of the app inflates in the app's theme, and every screen's view binding finds all
     * its bound views, of the bound types, in one of them (ButterKnife throws on a missing or
     * mistyped view).
     */
    @Test
    public void everyLayoutInflatesAndEveryBindingFindsItsViews() throws Exception {
        AppHost host = new AppHost().start();
        MainScreenActivity activity = host.launch().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        Map<String, Integer> layouts = new LinkedHashMap<>();
        // This path is relative to the working directory, so the test must run from the module
        // root where src/main/res and target/classes live.
        for (File file : new File("src/main/res/layout").listFiles()) {
            String name = file.getName().replace(".xml", "");
            layouts.put(name, R.layout.class.getField(name).getInt(null));
        }
        for (Map.Entry<String, Integer> layout : layouts.entrySet()) {
            try {
                // Passing a parent with attachToRoot false lets layout params resolve without
                // adding the view anywhere.
                inflater.inflate(layout.getValue(), new FrameLayout(activity), false);
            } catch (RuntimeException e) {
                throw new AssertionError("layout " + layout.getKey(), e);
            }
        }

        List<Path> bindings;
        try (Stream<Path> files = Files.walk(Paths.get("target/classes"))) {
            bindings = files.filter(path -> path.toString().endsWith("_ViewBinding.class")).collect(Collectors.toList());
        }
        // More than 30 bindings must be found, so a wrong or empty classes folder can't make the
        // check below pass with nothing to test.
        assertTrue(bindings.size() > 30);
        java.lang.reflect.Field unsafeField = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
        List<String> unbound = new ArrayList<>();
        for (Path path : bindings) {
            // For example, target/classes/a/b/XActivity_ViewBinding.class becomes
            // a.b.XActivity_ViewBinding.
            String className = Paths.get("target/classes").relativize(path).toString()
                    .replace(".class", "").replace(File.separatorChar, '.');
            Constructor<?> binder = null;
            for (Constructor<?> constructor : Class.forName(className).getConstructors()) {
                // The binding constructor takes the target and a source view; its first parameter
                // type is the screen class being bound.
                if (constructor.getParameterCount() == 2 && constructor.getParameterTypes()[1] == View.class) {
                    binder = constructor;
                }
            }
            // An abstract screen's views are bound through its subclasses' bindings.
            boolean bound = java.lang.reflect.Modifier.isAbstract(binder.getParameterTypes()[0].getModifiers());
            // A game screen adds one of the game_layout_* boards to its fragment_* layout.
            List<int[]> sources = new ArrayList<>();
            for (String name : layouts.keySet()) {
                sources.add(new int[] {layouts.get(name)});
                // For layouts fragment_a, game_layout_b and game_layout_c this yields [a], [a, b],
                // [a, c], [b] and [c], since boards are paired only with fragment layouts.
                for (String game : name.startsWith("fragment_") ? layouts.keySet() : new ArrayList<String>()) {
                    if (game.startsWith("game_layout_")) sources.add(new int[] {layouts.get(name), layouts.get(game)});
                }
            }
            for (int[] ids : sources) {
                if (bound) break;
                FrameLayout source = new FrameLayout(activity);
                for (int id : ids) source.addView(inflater.inflate(id, source, false));
                // allocateInstance makes the screen object without running any of its
                // constructors, so no activity or fragment set-up runs.
                Object target = unsafe.allocateInstance(binder.getParameterTypes()[0]);
                try {
                    // A binding that fails wraps its error in InvocationTargetException; any other
                    // exception ends the test.
                    binder.newInstance(target, source);
                    bound = true;
                } catch (java.lang.reflect.InvocationTargetException e) {
                    // Not this layout: a bound view is missing or of another type.
                }
            }
            if (!bound) unbound.add(className);
        }
        assertTrue("bindings without a layout: " + unbound, unbound.isEmpty());
        host.stop();
    }
}
