/*
 * Checks that StylesViewModel's styles list drops to empty when its Firestore query fails. With a
 * reset store the list first holds only the "more styles" entry. The test then builds
 * StylesViewModel$1 by reflection, with the view model and the application as its constructor
 * arguments, and calls its onComplete with a failed task.
 */
package app.viewmodel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import java.lang.reflect.Constructor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StylesViewModelTest {

    /** A styles query that fails leaves an empty list, without the "more styles" entry. */
    @Test
    @SuppressWarnings("unchecked")
    public void failedStylesQueryGivesAnEmptyList() throws Exception {
        FirebaseFirestore.resetForTests();
        Application app = RuntimeEnvironment.getApplication();
        StylesViewModel vm = new StylesViewModel(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("an empty store lists only \"more styles\"", 1, vm.styles.getValue().size());

        // The query's completion listener, handed the failed query as Firestore hands it.
        Constructor<?> constructor = Class.forName("app.viewmodel.StylesViewModel$1").getDeclaredConstructors()[0];
        constructor.setAccessible(true);
        // Constructor arguments go outer view model first, then a Context; the first declared
        // constructor is the one taken.
        OnCompleteListener<QuerySnapshot> listener = (OnCompleteListener<QuerySnapshot>) constructor.newInstance(vm, (Context) app);
        listener.onComplete(Tasks.forException(new Exception("PERMISSION_DENIED")));
        // Lets whatever the listener posted run before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(vm.styles.getValue().isEmpty());
    }
}
