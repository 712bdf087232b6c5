/*
 * Exercises the user products screen inside MainActivity against the stub server. It covers past
 * buys as rows, the upsell variant, row buttons that change the shopping list, paging, opening
 * products and refresh. Each test signs in through the app's services so the profile and store sit
 * in Preferences, then launches MainActivity and waits for the products grid to reach a row count.
 * Rows are read by forcing layout. List changes are checked both on the row and through the sticky
 * CartUpdateEvent total on the default EventBus. Changes made on the server behind the screen show
 * whether a reload really fetches again.
 */
package com.velrivel.android.consumer.fragments.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrivel.android.consumer.MainActivity;
import com.velrivel.android.consumer.ProductDetailActivity;
import com.velrivel.android.consumer.R;
import com.velrivel.android.consumer.StubTest;
import com.velrivel.android.consumer.api.services.VelrivelServiceLists;
import com.velrivel.android.consumer.api.services.VelrivelServiceStores;
import com.velrivel.android.consumer.api.services.VelrivelServiceUsers;
import com.velrivel.android.consumer.helper.events.CartUpdateEvent;
import com.velrivel.android.consumer.model.products.Product;
import com.velrivel.android.consumer.model.user.me.Me;
import com.velrivel.android.consumer.utils.Params;
import com.velrivel.android.consumer.utils.Preferences;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class UserProductsFragmentTest extends StubTest {
    /**
     * Set by open or by tests that build the activity themselves; fragment() reads it.
     */
    private MainActivity activity;

    /** Signs in through the app's services and keeps the profile and store, as sign-in does. */
    private void signIn(String email, String password) {
        Params<String> params = new Params<>(context);
        params.put("username", email);
        params.put("password", password);
        // toBlocking().first() waits for the first emission, so the profile is ready before any
        // screen launches.
        Me me = VelrivelServiceUsers.apiLogin(context, params).toBlocking().first();
        Preferences.setUserMeSessions(context, me);
        // The first store returned for the profile's selected store id becomes the user's store.
        Preferences.setUserStore(context, VelrivelServiceStores.getStoreById(context, me.getSelectedStoreId()).toBlocking().first().getItems().get(0));
        // The default EventBus outlives each test, so this clears any sticky cart total an earlier
        // test left; otherwise cartTotal could match a stale value.
        EventBus.getDefault().removeAllStickyEvents();
    }

    private RecyclerView open(Intent intent, int rows) throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.products_grid);
        // The adapter may be unset until data arrives, so the wait needs both a non-null adapter
        // and the expected count.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    private static String text(RecyclerView list, int position, int id) {
        // Measuring and laying out binds the visible holders. Without it,
        // findViewHolderForAdapterPosition returns null for a list that was never drawn.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static void tap(RecyclerView list, int position, int id) {
        // The text is read only to force layout, so the holder exists before the click.
        text(list, position, R.id.name);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    /** Adds 1.5 of the bananas to the user's list behind the screen's back. */
    private void addBananasElsewhere() {
        Params<String> params = new Params<>(context);
        params.put("product_id", "p2");
        params.put("quantity", "1.5");
        params.put("shopping_list_id", "l1");
        params.put("store_id", "s1");
        // The item goes through the service directly, so the screen sees it only after it reloads.
        VelrivelServiceLists.postShoppingListItem(context, params).toBlocking().first();
    }

    private UserProductsFragment fragment() {
        // Assumes the first fragment in the manager is the products one.
        return (UserProductsFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    private static String cartTotal() {
        CartUpdateEvent event = EventBus.getDefault().getStickyEvent(CartUpdateEvent.class);
        // Null until some CartUpdateEvent has been posted as sticky.
        return event != null ? event.getTotal() : null;
    }

    @Test
    public void pastBuysBecomeRowsNewestFirst() throws Exception {
        signIn("verified@example.com", "secret1");
        // The signed-in account's buys give three rows.
        RecyclerView list = open(new Intent(context, MainActivity.class), 3);
        assertEquals("Bananas", text(list, 0, R.id.name));
        assertEquals("1 gal", text(list, 1, R.id.size));
        assertEquals("2", text(list, 1, R.id.quantity));
        assertEquals("Sourdough Bread", text(list, 2, R.id.name));
    }

    @Test
    public void noBuysShowNoResults() throws Exception {
        signIn("nobuys@example.com", "secret4");
        activity = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
        // With no buys the empty view shows and the grid never gets an adapter.
        idleUntil(() -> activity.findViewById(R.id.no_results).getVisibility() == View.VISIBLE);
        assertNull(((RecyclerView) activity.findViewById(R.id.products_grid)).getAdapter());
    }

    @Test
    public void upsellShowsTheOffersTheListLacks() throws Exception {
        signIn("verified@example.com", "secret1");
        // The upsell type, together with a fulfillment type and a list id, gives two offer rows.
        RecyclerView list = open(new Intent(context, MainActivity.class)
                .putExtra("user_products.type", UserProductsFragment.TYPE_UPSELL)
                .putExtra("order.fulfillment_type_id", "delivery")
                .putExtra("list.shopping_list_id", "l1"), 2);
        assertEquals("Orange Juice", text(list, 0, R.id.name));
        assertEquals("Eggs", text(list, 1, R.id.name));
    }

    @Test
    public void rowActionsChangeTheListAndPostItsTotal() throws Exception {
        signIn("verified@example.com", "secret1");
        RecyclerView list = open(new Intent(context, MainActivity.class), 3);
        // Each step holds the expected row quantity and cart total. Bananas move in steps of 0.5
        // from none: add gives 0.5 and takes the total from 2.0 to 2.5, add more gives 1 and 3.0,
        // and subtract goes back to 0.5 and 2.5.
        String[][] steps = {{"add", "0.5", "2.5"}, {"addmore", "1", "3.0"}, {"subtract", "0.5", "2.5"}};
        int[] buttons = {R.id.add, R.id.add_more, R.id.subtract};
        for (int i = 0; i < steps.length; i++) {
            tap(list, 0, buttons[i]);
            String total = steps[i][2];
            // Waiting for the posted total places each row check after the server's reply.
            idleUntil(() -> total.equals(cartTotal()));
            assertEquals(steps[i][1], text(list, 0, R.id.quantity));
        }
        // The subtract toast names the amount removed, the size and the product.
        assertEquals("0.5 x 1 lb Bananas removed from your list", ShadowToast.getTextOfLatestToast());

        tap(list, 0, R.id.remove);
        // Removing the remaining 0.5 brings the total back to 2.0, and the row offers add again.
        idleUntil(() -> "2.0".equals(cartTotal()));
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.add).getVisibility());
        assertEquals("Bananas removed from your list", ShadowToast.getTextOfLatestToast());

        // A server error shows its message and leaves the row as it was.
        Params<String> params = new Params<>(context);
        params.put("store_id", "s1");
        // Deleting item i1 on the server first makes the remove on row 1 fail.
        VelrivelServiceLists.deleteShoppingListItem(context, params, "i1").toBlocking().first();
        tap(list, 1, R.id.remove);
        idleUntil(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && "No such shopping list item".equals(shadowOf(dialog).getMessage().toString());
        });
        // The failed remove leaves row 1 at quantity 2.
        assertEquals("2", text(list, 1, R.id.quantity));

        // A change still on its way when the screen goes is dropped with it.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        tap(list, 0, R.id.add);
        // commitNow removes the fragment at once, before the reply to the add can arrive.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment()).commitNow();
        // About a second of idling gives the reply time to come back.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The latest dialog is still the earlier error, so the reply showed nothing after the
        // fragment was gone.
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theBottomOfAFullPageOfBuysLoadsTheNextPageBelowIt() throws Exception {
        signIn("verified@example.com", "secret1");
        // Adds 98 buys alternating between two products. With the existing three that makes 101,
        // and the first load shows a full page of 100.
        for (int i = 0; i < 98; i++) stub.addPurchase("u1", "s1", i % 2 == 0 ? "p1" : "p4", "2026-09-01");
        RecyclerView list = open(new Intent(context, MainActivity.class), 100);
        list.scrollToPosition(99);
        // Reaching row 99 loads the next page, which adds the one remaining row below it.
        idleUntil(() -> "Whole Milk".equals(text(list, 99, R.id.name)) && list.getAdapter().getItemCount() == 101);
        list.scrollToPosition(100);
        assertEquals("Orange Juice", text(list, 100, R.id.name));
    }

    @Test
    public void descriptionOpensTheProductAndItsResultReloads() throws Exception {
        signIn("verified@example.com", "secret1");
        RecyclerView list = open(new Intent(context, MainActivity.class), 3);
        // A product with varieties opens instead of changing the list.
        tap(list, 2, R.id.add);
        // Row 2 is product p3, which has varieties. Its add button starts the product screen with
        // the product as an extra instead of changing the list, and the loading overlay ends
        // hidden.
        assertEquals("p3", ((Product) shadowOf(activity).getNextStartedActivity().getSerializableExtra("product")).getId());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.loading_overlay).getVisibility());

        // Tapping the row body opens product detail.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        ProductDetailActivity detailActivity = Robolectric.buildActivity(ProductDetailActivity.class, detail).setup().get();
        // The detail screen shows the name and size on two lines.
        assertEquals("Bananas\n1 lb", ((TextView) ((ViewGroup) detailActivity.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());

        addBananasElsewhere();
        // Delivering RESULT_OK for that intent makes the screen reload and pick up the 1.5 added
        // behind its back.
        shadowOf(activity).receiveResult(detail, Activity.RESULT_OK, null);
        idleUntil(() -> "1.5".equals(text(list, 0, R.id.quantity)));
    }

    @Test
    public void pullToRefreshReloads() throws Exception {
        signIn("verified@example.com", "secret1");
        // A first load that fails leaves no list; a refresh loads it.
        Preferences.setCurrentApiEnv(context, "http://127.0.0.1:1");
        activity = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
        idleUntil(() -> activity.findViewById(R.id.no_results).getVisibility() == View.VISIBLE);
        // With the stub environment saved again, the manual refresh succeeds.
        Preferences.setCurrentApiEnv(context, stub.url());
        fragment().onRefresh();
        RecyclerView list = activity.findViewById(R.id.products_grid);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        // A newer buy plus an outside list change: after the refresh it becomes row 0 of four, and
        // bananas move to row 1 with quantity 1.5.
        stub.addPurchase("u1", "s1", "p4", "2026-12-01");
        addBananasElsewhere();
        fragment().onRefresh();
        idleUntil(() -> list.getAdapter().getItemCount() == 4 && "1.5".equals(text(list, 1, R.id.quantity)));
        assertEquals("Orange Juice", text(list, 0, R.id.name));
    }
}
