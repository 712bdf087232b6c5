/*
 * Shows a swipe-refreshable vertical list of the user's products for the saved store: either past
 * buys, fetched in pages of PAGE_SIZE, or upsell suggestions. Loading runs in two steps. load()
 * fetches user-product records and collects their product ids. loadProducts() then fetches those
 * products together with the last used shopping list's items and runs a LoadListener that builds
 * or updates the adapter. Row actions change shopping list items, redraw one row and post a sticky
 * cart total. Setting userProducts to null is what makes the next load() request again.
 */
package com.velrivel.android.consumer.fragments.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velrivel.android.consumer.ProductDetailActivity;
import com.velrivel.android.consumer.R;
import com.velrivel.android.consumer.adapter.ProductListAdapter;
import com.velrivel.android.consumer.api.NetworkRequest;
import com.velrivel.android.consumer.api.services.VelrivelService;
import com.velrivel.android.consumer.api.services.VelrivelServiceLists;
import com.velrivel.android.consumer.api.services.VelrivelServiceProducts;
import com.velrivel.android.consumer.api.services.VelrivelServiceUsers;
import com.velrivel.android.consumer.helper.AlertDialogs;
import com.velrivel.android.consumer.helper.DataHelper;
import com.velrivel.android.consumer.helper.events.CartUpdateEvent;
import com.velrivel.android.consumer.model.products.Products;
import com.velrivel.android.consumer.model.shopping.listitems.ShoppingListItems;
import com.velrivel.android.consumer.model.store.ImageConfig;
import com.velrivel.android.consumer.model.store.Store;
import com.velrivel.android.consumer.model.user.me.Me;
import com.velrivel.android.consumer.model.userproducts.UserProduct;
import com.velrivel.android.consumer.model.userproducts.UserProducts;
import com.velrivel.android.consumer.utils.Params;
import com.velrivel.android.consumer.utils.Preferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Meant to be built through newInstance so the type argument is set; onCreateView must run before
 * anything else because it binds the views, reads the store and user from Preferences and starts
 * the first load.
 */
public class UserProductsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Held weakly, while the RecyclerView it is set on keeps the adapter itself alive; null or
     * cleared means no adapter has been built yet, which onActivityResult and onRefresh check
     * before choosing how to reload.
     */
    private WeakReference<ProductListAdapter> adapter;
    private WeakReference<Context> mContext;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout refreshLayout;
    private View rootView;
    /**
     * True while a user-product or product request is in flight; the scroll listener ignores
     * scrolling meanwhile, so reaching the bottom during a load does not ask for another page.
     */
    private boolean isLoading = false;
    /**
     * Defaults to past buys and is replaced in onCreateView by the "user_products.type" argument
     * when one is present.
     */
    private int type = TYPE_BUYS;
    private Store store;
    /**
     * Session user from Preferences; supplies the last used shopping list id for loading and for
     * the add action.
     */
    private Me user;
    /**
     * Empty string when no store is saved, and passed as such to every request.
     */
    private String storeId;

    /**
     * limit and skip are sent only for TYPE_BUYS. Each time the list reaches its bottom after a
     * full page, skip grows by PAGE_SIZE, so 0 becomes 100, then 200.
     */
    private static final int PAGE_SIZE = 100;
    /**
     * Compared with the size of the last page received: only a page of exactly limit items lets
     * the scroll listener ask for another.
     */
    private int limit = PAGE_SIZE;
    private int skip = 0;
    /**
     * Last page of user-product records, also handed to the adapter when it is built; reloads,
     * refreshes and paging set it back to null before calling load().
     */
    private UserProducts userProducts;
    /**
     * Products for the loaded ids; when paging, each new page is appended so this holds every page
     * in order.
     */
    private Products products;
    /**
     * Items of the last used shopping list, used to mark which products are in the list and with
     * what quantity.
     */
    private ShoppingListItems shoppingListItems;
    /**
     * Current loading request; load() stores the user-product request here and loadProducts() then
     * replaces it with the combined request.
     */
    private Subscription subscriptionCall;
    /** The row actions' and cart total's requests, all cancelled with the view. */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @BindView(R.id.loading_overlay)
    LinearLayout loadingOverlay;

    @BindView(R.id.no_results)
    LinearLayout no_results;

    @BindView(R.id.empty_reorder)
    LinearLayout emptyReorder;

    /**
     * Request code for ProductDetailActivity; a RESULT_OK answer with it reloads the list in
     * onActivityResult.
     */
    private static final int REQUEST_CODE = 1;

    public static final int TYPE_BUYS = 1;
    public static final int TYPE_UPSELL = 2;

    Unbinder unbinder;

    /**
     * Carries only the type, which is enough for TYPE_BUYS.
     */
    public static UserProductsFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        UserProductsFragment userProductsFragment = new UserProductsFragment();
        bundle.putInt("user_products.type", type);
        userProductsFragment.setArguments(bundle);
        return userProductsFragment;
    }

    /**
     * Adds the type to the caller's bundle; for TYPE_UPSELL, load() reads
     * "order.fulfillment_type_id" and "list.shopping_list_id" from this same bundle.
     */
    public static UserProductsFragment newInstance(int type, Bundle bundle) {
        UserProductsFragment userProductsFragment = new UserProductsFragment();
        bundle.putInt("user_products.type", type);
        userProductsFragment.setArguments(bundle);
        return userProductsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is held weakly, and every later use goes through get(), which returns null
        // once it has been collected.
        mContext = new WeakReference<>(getActivity());
        rootView = inflater.inflate(R.layout.fragment_products_grid, container, false);
        // Binds the annotated overlay and empty-state views; unbinder undoes this in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        if (getArguments() != null && getArguments().containsKey("user_products.type")) {
            type = getArguments().getInt("user_products.type");
        }

        store = Preferences.getUserStore(mContext.get());
        user = Preferences.getUserMeSessions(mContext.get());
        storeId = store != null ? store.getId() : "";
        mRecyclerView = rootView.findViewById(R.id.products_grid);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext.get());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);


        refreshLayout = rootView.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);

        // The first load builds the adapter only once both products and list items have arrived.
        load(this::setUpRecyclerView);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer from the detail screen reloads, and without an adapter there is
        // nothing to update.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (adapter == null || adapter.get() == null) return;

            // Clearing userProducts makes load() request the user products again, from the first
            // page, instead of emitting null.
            userProducts = null;
            // Skip goes back to 0 so only the first page is requested, and updateData replaces the
            // rows shown, including any appended pages.
            skip = 0;
            load(() -> {
                adapter.get().updateData(products, shoppingListItems);
            });
        }
    }

    private void load(LoadListener callback) {
        // The empty state is hidden and the overlay shown until one of the callbacks below settles
        // them.
        no_results.setVisibility(View.GONE);
        loadingOverlay.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new Params<String>(mContext.get());
        Observable<UserProducts> observableProducts;
        isLoading = true;

        // With products already loaded, an empty result is emitted instead of a new request
        observableProducts = Observable.just(null);

        if (userProducts == null) {
            // An unhandled type keeps the null emission, so the result handler ends in the empty
            // state.
            switch (type) {
                case TYPE_BUYS:
                    params.put("limit", Integer.toString(limit));
                    params.put("skip", Integer.toString(skip));
                    observableProducts = VelrivelServiceUsers.getUserProductBuys(mContext.get(), storeId, params);
                    break;

                case TYPE_UPSELL:
                    // Without arguments the upsell request goes out with only the base params.
                    if (getArguments() != null) {
                        params.put("for_fulfillment_type_id", getArguments().getString("order.fulfillment_type_id"));
                        params.put("for_shopping_list_id", getArguments().getString("list.shopping_list_id"));
                    }
                    observableProducts = VelrivelServiceUsers.getUserProductUpsell(mContext.get(), storeId, params);
                    break;

                default:
                    Log.d("UserProductBuysFragment", "Unhandled type");
                    break;
            }
        }
        subscriptionCall = VelrivelService.service(observableProducts, userProductsResult -> {
            isLoading = false;
            userProducts = userProductsResult;
            ArrayList<String> productIds = new ArrayList<>();
            // The user-product request has delivered its result, so its subscription is released
            // before loadProducts stores the next one in the same field.
            if (subscriptionCall != null) subscriptionCall.unsubscribe();

            // A null result, null items or an empty list all end with the overlay hidden and the
            // empty state shown, without running the callback, so no adapter is built or updated.
            if (userProductsResult != null && userProductsResult.getItems() != null && userProductsResult.getItems().size() > 0) {
                for (UserProduct userProduct : userProductsResult.getItems()) {
                    productIds.add(userProduct.getProductId());
                }
                no_results.setVisibility(View.GONE);
                // Ids keep the order of the user-product records.
                loadProducts(productIds, callback);
            } else {
                loadingOverlay.setVisibility(View.GONE);
                no_results.setVisibility(View.VISIBLE);
            }
        }, throwable -> {
            isLoading = false;
            loadingOverlay.setVisibility(View.GONE);
            no_results.setVisibility(View.VISIBLE);
            AlertDialogs.simpleErrorDialog(mContext.get(), throwable != null ? throwable.getErrorMessage(): "Unable to load products.").show();
        });
    }

    private void loadProducts(ArrayList<String> productIds, final LoadListener callback) {
        isLoading = true;
        // unbinder.unbind() sets the bound views to null, so they are checked before use in this
        // method's callbacks.
        if (loadingOverlay != null) this.loadingOverlay.setVisibility(View.VISIBLE);
        // Re-read from Preferences in case onCreateView found no session.
        if (user == null) {
            user = Preferences.getUserMeSessions(mContext.get());
        }
        String shoppingListId = user.getLastUsedShoppingListId();
        // The result handler reads object1 as the shopping list items and object2 as the products,
        // matching the order in which the two requests are passed.
        subscriptionCall = NetworkRequest.asyncZipTaskForTwo(VelrivelServiceLists.getShoppingListItems(mContext.get(), storeId, shoppingListId), VelrivelServiceProducts.getProductsByIds(mContext.get(), storeId, productIds), (response) -> {
            isLoading = false;
            if (this.loadingOverlay != null) this.loadingOverlay.setVisibility(View.GONE);

            shoppingListItems = (ShoppingListItems) response.object1;
            products = (Products) response.object2;

            // The products are updated from the list items before the callback runs, so rows show
            // list state on their first draw.
            DataHelper.updateProductsWithFavAndListItems(products.getItems(), shoppingListItems);

            if (callback != null) {
                callback.onLoad();
            }
        }, throwable -> {
            isLoading = false;
            if (this.loadingOverlay != null) this.loadingOverlay.setVisibility(View.GONE);
            if (this.no_results != null) this.no_results.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Used as the LoadListener of the first load and of each page: a live adapter is only told its
     * data changed, otherwise one is built and the scroll listener is attached, which happens once
     * per adapter.
     */
    private void setUpRecyclerView() {
        if (adapter != null && adapter.get() != null) {
            adapter.get().notifyDataSetChanged();
            return;
        }

        // Image settings come from the saved store, null when none is saved.
        ImageConfig imageConfig = Preferences.getUserStore(mContext.get()) != null ? Preferences.getUserStore(mContext.get()).getImageConfig(): null;
        // The adapter reports each row tap with an action string; this handler turns it into
        // shopping list requests, each added to subscriptions so onDestroyView cancels it.
        adapter = new WeakReference<>(new ProductListAdapter(mContext.get(), imageConfig, products, shoppingListItems, userProducts, R.layout.product_list_item, (holder, product, action, position) -> {
            HashMap<String, String> params = new Params<String>(mContext.get());
            // Quantities are doubles: with a step of 0.5 and 2.0 in the list, addmore sends 2.5
            // and subtract sends 1.5.
            double quantityStep = DataHelper.productQuantityStep(product.getQuantityStep());
            double quantityInList = product.getQuantityInTheList(shoppingListItems);
            // The tapped row's own overlay, shown only while that row's request runs.
            LinearLayout loadingOverlay = holder.itemView.findViewById(R.id.loading_overlay);

            switch (action) {
                case "addmore":
                    // Products with varieties are changed on the detail screen instead; this break
                    // leaves the switch, and a RESULT_OK return reloads the list.
                    if (product.hasVarieties()) {
                        Intent intent = new Intent(mContext.get(), ProductDetailActivity.class);
                        intent.putExtra("product", product);
                        startActivityForResult(intent, REQUEST_CODE);
                        break;
                    }

                    // The existing list item is updated with the new total quantity rather than by
                    // sending the step.
                    params.put("quantity", String.valueOf(quantityInList + quantityStep));
                    params.put("store_id", product.getStoreId());
                    loadingOverlay.setVisibility(View.VISIBLE);
                    subscriptions.add(VelrivelService.service(VelrivelServiceLists.putShoppingListItem(mContext.get(), params, product.getShoppingListItemId()), (result) -> {
                        product.setCurrentlySelected(true);
                        product.setShoppingListItemId(result.getId());
                        product.setIsInTheList(true);
                        product.setQuantityInTheList(result.getQuantity());
                        // Only the tapped row is redrawn, at the position captured when it was
                        // tapped.
                        adapter.get().notifyItemChanged(position);

                        String message = DataHelper.productQuantityStepForMsg(product.getQuantityStep()) + product.getSize() + " " + product.getName() + " " + getResources().getString(R.string.msg_added_to_list);
                        AlertDialogs.showSnackbar(rootView, message);
                        loadingOverlay.setVisibility(View.GONE);

                        // Re-reads the active list so the posted cart total follows the change.
                        updateShoppingList();

                    }, (error) -> {
                        AlertDialogs.simpleErrorDialog(mContext.get(), error != null ? AlertDialogs.throwableToResponseError(error).getErrorMessage() : "Unknown error").show();
                        loadingOverlay.setVisibility(View.GONE);
                    }));
                    break;

                case "subtract":
                    if (product.hasVarieties()) {
                        Intent intent = new Intent(mContext.get(), ProductDetailActivity.class);
                        intent.putExtra("product", product);
                        startActivityForResult(intent, REQUEST_CODE);
                        break;
                    }

                    // The row then takes its quantity from the response, not from this computed
                    // value.
                    params.put("quantity", String.valueOf(quantityInList - quantityStep));
                    params.put("store_id", product.getStoreId());
                    loadingOverlay.setVisibility(View.VISIBLE);
                    subscriptions.add(VelrivelService.service(VelrivelServiceLists.putShoppingListItem(mContext.get(), params, product.getShoppingListItemId()), (result) -> {
                        product.setCurrentlySelected(true);
                        product.setShoppingListItemId(result.getId());
                        product.setIsInTheList(true);
                        product.setQuantityInTheList(result.getQuantity());
                        adapter.get().notifyItemChanged(position);

                        String message = DataHelper.productQuantityStepForMsg(product.getQuantityStep()) + product.getSize() + " " + product.getName() + " " + getResources().getString(R.string.msg_removed_from_list);
                        AlertDialogs.showSnackbar(rootView, message);
                        loadingOverlay.setVisibility(View.GONE);

                        updateShoppingList();

                    }, (error) -> {
                        AlertDialogs.simpleErrorDialog(mContext.get(), error != null ? AlertDialogs.throwableToResponseError(error).getErrorMessage() : "Unknown error").show();
                        loadingOverlay.setVisibility(View.GONE);
                    }));
                    break;

                case "remove":
                    // Deleting needs only the store id and the list item id, so products with
                    // varieties need no detail screen here.
                    params.put("store_id", product.getStoreId());

                    loadingOverlay.setVisibility(View.VISIBLE);
                    // delete the current list item from shopping list
                    subscriptions.add(VelrivelService.service(VelrivelServiceLists.deleteShoppingListItem(mContext.get(), params, product.getShoppingListItemId()), (deletedItem) -> {
                        // Row state is reset to match a product with no list item and a quantity
                        // of 0.0.
                        product.setCurrentlySelected(false);
                        product.setShoppingListItemId(null);
                        product.setIsInTheList(false);
                        product.setQuantityInTheList(0.0);
                        adapter.get().notifyItemChanged(position);

                        String message = product.getName() + " " + getResources().getString(R.string.msg_removed_from_list);
                        AlertDialogs.showSnackbar(rootView, message);
                        loadingOverlay.setVisibility(View.GONE);

                        updateShoppingList();
                    }, (error) -> {
                        AlertDialogs.simpleErrorDialog(mContext.get(), error != null ? AlertDialogs.throwableToResponseError(error).getErrorMessage() : "Unknown error").show();
                        loadingOverlay.setVisibility(View.GONE);
                    }));
                    break;

                case "add":
                    if (product.hasVarieties()) {
                        Intent intent = new Intent(mContext.get(), ProductDetailActivity.class);
                        intent.putExtra("product", product);
                        startActivityForResult(intent, REQUEST_CODE);
                        break;
                    }

                    // A new item goes into the user's last used list with one step as its
                    // quantity.
                    params.put("product_id", product.getId());
                    params.put("quantity", String.valueOf(quantityStep));
                    params.put("shopping_list_id", user.getLastUsedShoppingListId());
                    params.put("store_id", product.getStoreId());
                    loadingOverlay.setVisibility(View.VISIBLE);
                    subscriptions.add(VelrivelService.service(VelrivelServiceLists.postShoppingListItem(mContext.get(), params), shoppingListItem -> {

                        product.setCurrentlySelected(true);
                        product.setShoppingListItemId(shoppingListItem.getId());
                        product.setIsInTheList(true);
                        product.setQuantityInTheList(shoppingListItem.getQuantity());
                        adapter.get().notifyItemChanged(position);

                        String message = DataHelper.productQuantityStepForMsg(product.getQuantityStep()) + product.getSize() + " " + product.getName() + " " + getResources().getString(R.string.msg_added_to_list);
                        AlertDialogs.showSnackbar(rootView, message);
                        // The list the item landed in becomes the active list, which
                        // updateShoppingList then reads.
                        Preferences.setActiveListId(mContext.get(), shoppingListItem.getShoppingListId());
                        loadingOverlay.setVisibility(View.GONE);

                        updateShoppingList();
                    }, error -> {
                        AlertDialogs.simpleErrorDialog(mContext.get(), error != null ? AlertDialogs.throwableToResponseError(error).getErrorMessage() : "Unknown error").show();
                        loadingOverlay.setVisibility(View.GONE);
                    }));
                    break;

                case "description":
                    // Opening the details needs no request; changes made there come back through
                    // onActivityResult.
                    Intent intent = new Intent(mContext.get(), ProductDetailActivity.class);
                    intent.putExtra("product", product);
                    startActivityForResult(intent, REQUEST_CODE);
                    break;

                default:
                    Log.w("com.velrivel.android", "Invalid type");
                    break;
            }
        }));


        mRecyclerView.setAdapter(adapter.get());
        // Attached once, when the adapter is first built, because later calls return before
        // reaching this.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) return;
                if (isLoading) return;
                // The bottom counts as reached when the last fully visible position equals the
                // adapter's last index. Past buys then load their next page, while the last one was
                // full, below the rows already shown.
                if (layoutManager.findLastCompletelyVisibleItemPosition() == adapter.get().getItemCount() - 1
                        && type == TYPE_BUYS && userProducts != null && userProducts.getItems() != null && userProducts.getItems().size() == limit) {
                    // A full page of 100 at skip 0 moves skip to 100; a later page of 40 items no
                    // longer equals limit, so paging stops there.
                    skip = skip + PAGE_SIZE;
                    userProducts = null;
                    // The products shown so far are kept, because loadProducts overwrites products
                    // with the new page only.
                    Products loaded = products;
                    load(() -> {
                        // The new page is appended after the current rows and products points at
                        // the combined object again; setUpRecyclerView then finds the adapter and
                        // only notifies it.
                        loaded.getItems().addAll(products.getItems());
                        products = loaded;
                        setUpRecyclerView();
                    });
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // The spinner stops at once and the loading overlay shows progress instead.
        refreshLayout.setRefreshing(false);
        userProducts = null;
        skip = 0;
        // With no adapter yet, as after a failed first load, the refresh builds it.
        if (adapter == null || adapter.get() == null) {
            load(this::setUpRecyclerView);
            return;
        }
        // The adapter receives the new first page, replacing any appended pages.
        load(() -> {
            adapter.get().updateData(products, shoppingListItems);
        });
    }

    @Override
    public void onDestroyView() {
        // subscriptionCall holds the loading request; subscriptions the row actions' ones.
        if (subscriptionCall != null) subscriptionCall.unsubscribe();
        // clear() cancels the requests but leaves the composite usable, so a recreated view can
        // still add to it; unsubscribe() would cancel later additions at once.
        subscriptions.clear();
        super.onDestroyView();
        // Views are unbound only after the requests are cancelled, so the callbacks above do not
        // run against unbound views.
        unbinder.unbind();
    }

    /**
     * Reads the active list and posts its item quantity total as a sticky event, so subscribers
     * that register later still receive the latest total.
     */
    private void updateShoppingList() {
        // Skipped once the activity is gone, since every request needs it.
        if (mContext == null || mContext.get() == null) return;
        String myListId = Preferences.getActiveListId(mContext.get());
        Params<String> params = new Params<String>(mContext.get());
        subscriptions.add(VelrivelService.service(
                VelrivelServiceLists.getShoppingListWithId(mContext.get(), params, myListId),
                shoppingList -> {
                    // A null list posts nothing, leaving the last posted total in place.
                    if (shoppingList == null) return;

                    EventBus.getDefault().postSticky(new CartUpdateEvent(String.valueOf(shoppingList.getItemQuantityTotal())));
                },
                throwable -> {
                    // Failures only print a stack trace; the cart total stays as last posted.
                    if (throwable != null) {
                        throwable.printStackTrace();
                    }
                }));

    }

    /**
     * Run only after both product and list-item data are stored in the fields, never after a
     * failed load.
     */
    private interface LoadListener {
        void onLoad();
    }
}
