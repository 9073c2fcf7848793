/*
 * Checks Dashboard's Home tab against the backend's data file. It waits until the top category
 * strip, the product grid and the slider all have adapters. Then it compares their counts and
 * texts with Backend.store().data, resolving ids to names through name. texts gathers every
 * TextView under a view, whether shown or not.
 */
package com.melredor.mata.mandir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melredor.mata.mandir.fragments.bottom_navigation.HomeFrag;
import com.melredor.mata.mandir.ui.Dashboard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.Backend;

/** Issue 5: the app runs against the backend stand-in; the Home tab shows what its data file holds. */
public class BackendTest extends AppTest {

    /**
     * Asserts counts and the presence of names, not positions, so reordering within a section
     * passes.
     */
    @Test
    public void homeTabFillsFromTheStandIn() {
        FragmentActivity dashboard = Robolectric.buildActivity(Dashboard.class,
                new Intent(RuntimeEnvironment.getApplication(), Dashboard.class).putExtra("show_loader", 1)).setup().get();
        RecyclerView topStrip = dashboard.findViewById(R.id.top_home_cate_recyclerview);
        RecyclerView grid = dashboard.findViewById(R.id.top_selling_recycler);
        ViewPager slider = dashboard.findViewById(R.id.viewPager_1);
        // The three adapters are set as their replies are handled, and waitFor also requires that
        // every request has ended.
        waitFor(() -> topStrip.getAdapter() != null && grid.getAdapter() != null && slider.getAdapter() != null);
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.frag_container_dashboard) instanceof HomeFrag);

        JsonObject data = Backend.store().data, homedata = data.getAsJsonObject("homedata");
        List<String> topNames = new ArrayList<>();
        // top_category holds ids, and each name is looked up in the categories array.
        for (JsonElement id : homedata.getAsJsonArray("top_category")) {
            topNames.add(name(data.getAsJsonArray("categories"), id.getAsInt()));
        }
        assertEquals(topNames.size(), topStrip.getAdapter().getItemCount());
        // Only the first name must be among the laid-out texts; the count check covers the rest.
        assertTrue(texts(topStrip).contains(topNames.get(0)));
        assertEquals(homedata.get("text_line").getAsString(), ((TextView) dashboard.findViewById(R.id.txt_marquee)).getText().toString());

        assertEquals(homedata.getAsJsonArray("home_slider").size(), slider.getAdapter().getCount());

        JsonArray gridIds = data.getAsJsonObject("home").getAsJsonArray("grid");
        // The grid shows one page, at most Backend.GRID_PAGE items and fewer when the data's grid
        // is shorter. For example, a page size of 4 with 10 ids gives 4, and with 3 ids gives 3.
        assertEquals(Math.min(Backend.GRID_PAGE, gridIds.size()), grid.getAdapter().getItemCount());
        List<String> shown = texts(grid);
        // Each shown position is matched to the grid id at the same index, but only as membership
        // in the shown texts.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            String product = name(data.getAsJsonArray("products"), gridIds.get(i).getAsInt());
            assertTrue(product + " in " + shown, shown.contains(product));
        }
    }

    private static String name(JsonArray items, int id) {
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject().get("name").getAsString();
            }
        }
        // An id the data file lacks fails the test with that id named.
        throw new AssertionError("no id " + id + " in data.json");
    }

    /** The texts of the TextViews laid out under a view. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A TextView counts as a leaf. ViewGroups are walked depth first in child order.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
