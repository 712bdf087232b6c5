/*
 * Binds a list of products to RecyclerView rows inflated from a layout the caller chooses, showing
 * for each row whether and how much of the product the shopping list holds. updateData swaps both
 * the products and the list items and redraws every row. onBindViewHolder reads the quantity from
 * the product or the list items and decides from it which buttons show. Every button and the row
 * itself report back through one OnItemClickListener with an action string, so the caller decides
 * what each tap does.
 */
package com.velrivel.android.consumer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velrivel.android.consumer.R;
import com.velrivel.android.consumer.helper.DataHelper;
import com.velrivel.android.consumer.model.products.Product;
import com.velrivel.android.consumer.model.products.Products;
import com.velrivel.android.consumer.model.shopping.listitems.ShoppingListItems;
import com.velrivel.android.consumer.model.store.ImageConfig;
import com.velrivel.android.consumer.model.userproducts.UserProducts;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * One row a product: its image, name, size and quantity in the list. A product not in the list
 * offers "add"; one in the list offers "addmore", "subtract" (while more than one step is in the
 * list) and "remove". A tap on the row asks for its "description".
 */
public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ViewHolder> {

    /**
     * Receives each tap: action is one of add, addmore, subtract, remove or description, and
     * position is the holder's adapter position at the moment of the tap.
     */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, Product product, String action, int position);
    }

    private final Context context;
    private final ImageConfig imageConfig;
    private final int layout;
    private final OnItemClickListener listener;
    private List<Product> products = new ArrayList<>();
    /**
     * Looked up on each bind for products that carry no quantity of their own; a null value reads
     * as quantity 0.
     */
    private ShoppingListItems shoppingListItems;

    /**
     * Goes through updateData, so products are null-checked the same way at creation and on
     * refresh.
     */
    public ProductListAdapter(Context context, ImageConfig imageConfig, Products products, ShoppingListItems shoppingListItems,
                              UserProducts userProducts, int layout, OnItemClickListener listener) {
        this.context = context;
        this.imageConfig = imageConfig;
        this.layout = layout;
        this.listener = listener;
        updateData(products, shoppingListItems);
    }

    public void updateData(Products products, ShoppingListItems shoppingListItems) {
        // A null Products or a null item list becomes an empty list, so getItemCount is 0 and no
        // row binds. The list is held by reference, so later changes to it show on the next bind.
        this.products = products != null && products.getItems() != null ? products.getItems() : new ArrayList<>();
        this.shoppingListItems = shoppingListItems;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Product product = products.get(position);
        // Prefers the quantity set on the product by a list change, then the matching list item's
        // quantity, else 0.
        double quantity = product.getQuantityInTheList(shoppingListItems);
        // Both must hold: a product flagged as in the list but at quantity 0 still shows add.
        boolean inTheList = product.isInTheList() && quantity > 0;

        holder.name.setText(product.getName());
        holder.size.setText(product.getSize());
        // The pattern "0.##" drops trailing zeros: 2.0 shows as 2, 1.5 as 1.5, and 0.333 as 0.33.
        holder.quantity.setText(new DecimalFormat("0.##").format(quantity));
        holder.quantity.setVisibility(inTheList ? View.VISIBLE : View.GONE);
        holder.add.setVisibility(inTheList ? View.GONE : View.VISIBLE);
        holder.addMore.setVisibility(inTheList ? View.VISIBLE : View.GONE);
        holder.remove.setVisibility(inTheList ? View.VISIBLE : View.GONE);
        // Subtract shows only above one step, so it never takes the quantity to zero: with step
        // 0.5, quantity 0.5 shows only remove, while 1.0 also shows subtract. A null or
        // non-positive step counts as 1.
        holder.subtract.setVisibility(inTheList && quantity > DataHelper.productQuantityStep(product.getQuantityStep()) ? View.VISIBLE : View.GONE);
        // Rows with no image path, or no image config, skip loading entirely.
        if (imageConfig != null && product.getImage() != null) {
            Glide.with(context).load(imageConfig.getBaseUrl() + product.getImage()).into(holder.image);
        }

        // Listeners are set on every bind so they capture this row's product. The position is read
        // at tap time because the position passed at bind can be stale after inserts or removals.
        holder.add.setOnClickListener(v -> listener.onItemClick(holder, product, "add", holder.getAdapterPosition()));
        holder.addMore.setOnClickListener(v -> listener.onItemClick(holder, product, "addmore", holder.getAdapterPosition()));
        holder.subtract.setOnClickListener(v -> listener.onItemClick(holder, product, "subtract", holder.getAdapterPosition()));
        holder.remove.setOnClickListener(v -> listener.onItemClick(holder, product, "remove", holder.getAdapterPosition()));
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder, product, "description", holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Caches a row's views once for each inflated layout; the layout must contain every id looked
     * up below.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name, size, quantity;
        final View add, addMore, subtract, remove;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
            size = itemView.findViewById(R.id.size);
            quantity = itemView.findViewById(R.id.quantity);
            add = itemView.findViewById(R.id.add);
            addMore = itemView.findViewById(R.id.add_more);
            subtract = itemView.findViewById(R.id.subtract);
            remove = itemView.findViewById(R.id.remove);
        }
    }
}
