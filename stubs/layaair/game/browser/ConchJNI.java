// Stand-in for the game engine's bridge into the game's scripts (the engine is not rebuilt): each
// script is printed and kept in scripts.
package layaair.game.browser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConchJNI {

    public static final List<String> scripts = new CopyOnWriteArrayList<>();

    public static void RunJS(String script) {
        scripts.add(script);
        System.out.println("RunJS " + script);
    }
}
