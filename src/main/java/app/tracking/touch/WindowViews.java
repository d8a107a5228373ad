package app.tracking.touch;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class WindowViews {
  /**
   * Lists the root views of every window in the process by reading the private mViews list of the
   * platform's hidden WindowManagerGlobal singleton through reflection. Only roots currently shown
   * are kept, sorted by ascending Z so the topmost comes last. Any reflection failure, or a null
   * list, becomes an UnsupportedOperationException.
   */
  public static List<View> getViewRoots() {
    try {
      Class<?> windowManagerGlobal = Class.forName("android.view.WindowManagerGlobal");
      Method getInstance = windowManagerGlobal.getMethod("getInstance");
      Object instance = getInstance.invoke(null);

      Field roots = instance.getClass().getDeclaredField("mViews");
      roots.setAccessible(true);

      // Unchecked cast; the field is expected to hold a list of views.
      List<View> viewRoots = (ArrayList<View>) roots.get(instance);

      if (viewRoots == null) {
        throw new UnsupportedOperationException("Retrieved null roots for screenshot capture.");
      }

      // Keep the shown views, sort them by Z index and return a list
      ArrayList<View> filteredViewRoots = new ArrayList<>();
      for (View viewRoot : viewRoots) {
        if (viewRoot.isShown()) {
          filteredViewRoots.add(viewRoot);
        }
      }

      // The shown roots are copied into an array, so the returned list is a fixed-size view of
      // that array, not the window manager's own list.
      View[] views = filteredViewRoots.toArray(new View[]{});
      // Arrays.sort on objects is stable, so roots with equal Z keep their order from the window
      // manager list.
      Arrays.sort(views, new Comparator<View>() {
        @Override
        public int compare(View o1, View o2) {
          float z1 = o1.getZ();
          float z2 = o2.getZ();
          return Float.compare(z1, z2);
        }
      });
      return Arrays.asList(views);
    } catch (ClassNotFoundException
        | NoSuchMethodException
        | NoSuchFieldException
        | IllegalAccessException
        | InvocationTargetException
        | SecurityException e) {
      throw new UnsupportedOperationException("Failed to retrieve view roots from window manager", e);
    }
  }
}
