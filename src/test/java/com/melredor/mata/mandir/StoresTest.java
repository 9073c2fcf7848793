/*
 * Checks the cart store and the session store against the Robolectric application context. In the
 * cart test, the fourth argument of addItemToCard acts as the quantity and the fifth as the line
 * total; the assertions add these up. In the session test, a key saved under GLOBAL_PREFS_NAME
 * outlives clearAll, while keys in the default store do not.
 */
package com.melredor.mata.mandir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.melredor.mata.mandir.database.AppData;
import com.melredor.mata.mandir.database.DataBaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cart store (DataBaseHelper) and the session store (AppData). */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cartAddsUpdatesTotalsAndRemoves() {
        DataBaseHelper db = new DataBaseHelper(context).open();
        db.addItemToCard("7", "Diya", "100", "2", "200", "120", "img", "M", "SKU7");
        db.addItemToCard("9", "Chunri", "50", "1", "50", "60", "img", "", "SKU9");
        // The count adds up the quantities (2 + 1 = 3), not the two rows; the total adds the line
        // totals (200 + 50).
        assertEquals(3, db.getTotalCartItems());
        assertEquals(250f, db.getTotalCardItemsAndPrice(), 0.001f);
        assertEquals("M", db.getSize("7"));
        // An id that is not in the cart gives "" rather than null.
        assertEquals("", db.getSize("404"));

        // The same item again rewrites its quantity and line total instead of adding a row.
        db.addItemToCard("7", "Diya", "100", "3", "300", "120", "img", "M", "SKU7");
        // This returns the item's quantity, 3 after the rewrite, not the number of matching rows.
        assertEquals(3, db.check_item_in_cart("7"));
        assertEquals(2, db.getAllCartItem().size());
        // The new line total replaces the old one: 300 + 50 = 350.
        assertEquals(350f, db.getTotalCardItemsAndPrice(), 0.001f);

        db.removeItemFromCard("9");
        assertEquals(0, db.check_item_in_cart("9"));
        // Removing item 9 takes off its 50, leaving 300.
        assertEquals(300f, db.getTotalCardItemsAndPrice(), 0.001f);
        db.clearCartData();
        assertEquals(0, db.getTotalCartItems());
        assertTrue(db.getAllCartItem().isEmpty());
    }

    @Test
    public void sessionKeepsValuesUntilCleared() {
        // A key that was never saved reads as a single space, not "" or null.
        assertEquals(" ", AppData.getString(context, AppData.ID));
        AppData.Save(context, AppData.ID, "12");
        AppData.Save(context, AppData.IS_LOGIN, true);
        AppData.Save(AppData.GLOBAL_PREFS_NAME, context, AppData.FORCE_UPDATE, true);
        assertEquals("12", AppData.getString(context, AppData.ID));
        assertTrue(AppData.getBoolean(context, AppData.IS_LOGIN));

        AppData.clearAll(context);
        assertEquals(" ", AppData.getString(context, AppData.ID));
        // After clearAll, a missing boolean reads as false.
        assertFalse(AppData.getBoolean(context, AppData.IS_LOGIN));
        // clearAll leaves the separate global store untouched.
        assertTrue(AppData.getBoolean(AppData.GLOBAL_PREFS_NAME, context, AppData.FORCE_UPDATE));
    }
}
