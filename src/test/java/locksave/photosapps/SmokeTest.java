package locksave.photosapps;

import static org.junit.Assert.*;

import android.os.Environment;
import com.torvotro.locker.ui.MenuFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        System.out.println("EXT " + Environment.getExternalStorageDirectory());
        MenuFragment m = Robolectric.buildActivity(MenuFragment.class).setup().get();
        assertNotNull(m.findViewById(R.id.nav_view));
    }
    @Test
    public void starts2() {
        System.out.println("EXT " + Environment.getExternalStorageDirectory());
    }
}
