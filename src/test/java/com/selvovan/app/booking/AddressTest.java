/*
 * Walks the address flow end to end. It goes from a booking screen to the address list and on to
 * the add form, then through the area and plot pickers. From there it goes back with the new
 * address shown on the booking screen, and finally picks that same address again from the longer
 * list. Each hop uses BookingTest's open and answer helpers, so results travel between screens the
 * way the host would deliver them.
 */
package com.selvovan.app.booking;

import static com.selvovan.app.booking.BookingTest.answer;
import static com.selvovan.app.booking.BookingTest.book;
import static com.selvovan.app.booking.BookingTest.open;
import static com.selvovan.app.booking.BookingTest.tapRow;
import static com.selvovan.app.booking.BookingTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.selvovan.app.AppTestCase;
import com.selvovan.app.R;
import com.selvovan.app.ui.gs.AreasActivity;
import com.selvovan.app.ui.gs.GsAddAddressActivity;
import com.selvovan.app.ui.gs.GsServiceAddressActivity;
import com.selvovan.app.ui.gs.GsViewFloorMaintenanceActivity;
import com.selvovan.app.ui.gs.SearchPlotActivity;

import org.junit.Test;

public class AddressTest extends AppTestCase {

	@Test
	public void addAnAddressThroughAreaAndPlotThenPickIt() {
		login();
		locate("深圳市");
		GsViewFloorMaintenanceActivity booking = book(GsViewFloorMaintenanceActivity.class, "66147475305", "地板打蜡");
		GsServiceAddressActivity addresses = open(booking, R.id.address_ll, GsServiceAddressActivity.class);
		// The list is opened with State 1 and starts with the single address the server holds for
		// this user.
		assertEquals(1, addresses.getIntent().getIntExtra("State", 0));
		assertEquals(1, ((ListView) addresses.findViewById(R.id.listView_address)).getAdapter().getCount());

		GsAddAddressActivity add = open(addresses, R.id.add_address_ll, GsAddAddressActivity.class);
		AreasActivity areas = open(add, R.id.area_ll, AreasActivity.class);
		assertEquals(3, ((ListView) areas.findViewById(R.id.listView_areas)).getAdapter().getCount());
		// Tapping row 1 finishes the picker, and answer hands its result to the add form, which
		// then shows the chosen area.
		tapRow(areas, R.id.listView_areas, 1);
		answer(add, areas);
		assertEquals("南山区", text(add, R.id.add_area_tv));

		((EditText) add.findViewById(R.id.add_name_et)).setText("花园");
		// Part of a name is typed first so the plot search has a query; picking row 1 replaces the
		// typed text with the full plot name.
		SearchPlotActivity plots = open(add, R.id.search_imgView, SearchPlotActivity.class);
		assertEquals(3, ((ListView) plots.findViewById(R.id.listView_areas)).getAdapter().getCount());
		tapRow(plots, R.id.listView_areas, 1);
		answer(add, plots);
		assertEquals("南山花园", text(add, R.id.add_name_et));

		((EditText) add.findViewById(R.id.add_address_et)).setText("8栋101");
		click(add, R.id.commit_order_btn);
		// The new id is read from the add form's result before it is handed back, so it can be
		// compared with a later pick from the list.
		String addressId = shadowOf(add).getResultIntent().getStringExtra("addressId");
		answer(addresses, add);
		answer(booking, addresses);
		assertEquals("南山花园8栋101", text(booking, R.id.show_address_tv));

		// Reopened, the list holds two addresses, and tapping row 1 returns the same id the add
		// form produced.
		addresses = open(booking, R.id.address_ll, GsServiceAddressActivity.class);
		assertEquals(2, ((ListView) addresses.findViewById(R.id.listView_address)).getAdapter().getCount());
		tapRow(addresses, R.id.listView_address, 1);
		assertEquals(addressId, shadowOf(addresses).getResultIntent().getStringExtra("addressId"));
		answer(booking, addresses);
		assertEquals("南山花园8栋101", text(booking, R.id.show_address_tv));
	}
}
