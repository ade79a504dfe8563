/*
 * Shows a list of pages, each with a Glide-loaded image and a label, and lets the user reorder
 * them by drag and drop. A tap forwards the bound page to the click listener. A long press on an
 * enabled page starts a drag whose clip data carries that page's position as text. When a drag
 * starts, both drop-target views are made visible. A drop on another enabled page swaps the two
 * pages' paths and their imagePaths entries in the hosting EditBooksActivity, then redraws the
 * fragment's list, so the context must be that activity.
 */
package com.cytemex.m.funkyprints.ui.prints;

import android.content.ClipData;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytemex.m.funkyprints.R;
import com.cytemex.app.funkyprints.ui.prints.slots.PrintPages;

import java.util.List;

public final class BookItemAdapter extends RecyclerView.Adapter {
    final Context context;
    View dropTarget;
    View dropTargetTwo;


    final BookItemFragment.BookClickListener listener;
    /**
     * Not final because the drop handler replaces it with the activity's pages list before calling
     * notifyDataSetChanged.
     */
    List<PrintPages.Page> items;


    public BookItemAdapter(List<PrintPages.Page> items, BookItemFragment.BookClickListener listener, Context context, View dropTarget, View dropTargetTwo) {
        this.items = items;
        this.listener = listener;
        this.context = context;
        this.dropTarget = dropTarget;
        this.dropTargetTwo = dropTargetTwo;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_bookitem, parent, false);
        return new BookItemViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder openHolder, final int position) {
        final BookItemViewHolder holder = (BookItemViewHolder) openHolder;
        // The listeners below read holder.item when they fire, so they act on the page bound at
        // that moment.
        holder.item = items.get(position);
        holder.title.setText(holder.item.label);
        com.bumptech.glide.Glide.with(context).load(items.get(position).path).into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {


                // Forward the click to the listener
                if (null != listener) {
                    listener.onBookItemClick(holder.item);
                }


            }
        });

        holder.image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false here leaves the long press unconsumed, so disabled pages can
                // never be dragged.
                if (!holder.item.enabled) {
                    return false;
                }
                // The position is sent both as the clip label and as the item text, and the drop
                // handler parses the item text back into an index.
                ClipData.Item item = new ClipData.Item(String.valueOf(position));
                String[] mimeTypes = {"text/plain"};

                ClipData dragData = new ClipData(String.valueOf(position), mimeTypes, item);

                // No local state is passed and the flags are 0, so the drop side learns the source
                // only from the clip text.
                return v.startDrag(dragData, new View.DragShadowBuilder(v), null, 0);
            }
        });

        holder.image.setOnDragListener(new View.OnDragListener() {

            // This is the method that the system calls when it dispatches a drag event to the
            // listener.
            @Override
            public boolean onDrag(View v, DragEvent event) {

                final int action = event.getAction();

                // A disabled page refuses ACTION_DRAG_STARTED as well, so the system sends it no
                // further events for this drag and it can never receive a drop.
                if (holder.item.enabled == false) {
                    return false;
                }



                switch (action) {

                    case DragEvent.ACTION_DRAG_STARTED:
                        // Determines if this View can accept the dragged data
                        if (event.getClipDescription().hasMimeType("text/plain")) {
                            // Every enabled page on screen receives ACTION_DRAG_STARTED, so these
                            // views are set visible once per page, with the same result each time.
                            dropTarget.setVisibility(View.VISIBLE);
                            dropTargetTwo.setVisibility(View.VISIBLE);



                            // returns true to indicate that the View can accept the dragged data.
                            return true;

                        }

                        // Returns false. During the current drag and drop operation, this View will
                        // not receive events again until ACTION_DRAG_ENDED is sent.
                        return false;

                    case DragEvent.ACTION_DRAG_ENTERED:

                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:

                        // Ignore the event.
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:

                        return false;


                    case DragEvent.ACTION_DRAG_ENDED:

                        return true;

                    case DragEvent.ACTION_DROP:
                        // Swap the dragged page with the page it was dropped on
                        int itemFrom = Integer.parseInt(event.getClipData().getItemAt(0).getText().toString());
                        EditBooksActivity booksActivity = (EditBooksActivity) context;

                        // Example: dragging page 3 onto page 0 gives itemFrom 3 and to 0. The
                        // paths of pages 3 and 0 are swapped, and imagePaths entries 3 and 0 are
                        // swapped the same way. Labels and enabled flags stay at their positions,
                        // so only the images move.
                        int to = position;
                        String fromPagePath = booksActivity.pages.get(itemFrom).path;

                        booksActivity.pages.get(itemFrom).path = booksActivity.pages.get(to).path;
                        booksActivity.pages.get(to).path = fromPagePath;
                        String fromImagePath = booksActivity.imagePaths.get(itemFrom);
                        booksActivity.imagePaths.set(itemFrom, booksActivity.imagePaths.get(to));

                        booksActivity.imagePaths.set(to, fromImagePath);

                        // If the fragment or its adapter cannot be found, the data is still
                        // swapped but the list is not redrawn.
                        BookItemFragment bookItemFragment = (BookItemFragment) booksActivity.getSupportFragmentManager().findFragmentById(R.id.edit_books_fragment);

                        if (bookItemFragment != null && bookItemFragment.adapter != null) {
                            bookItemFragment.adapter.items = booksActivity.pages;
                            bookItemFragment.adapter.notifyDataSetChanged();
                        }




                        return true;
                    default:
                        break;
                }


                return false;
            }
        });
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public final class BookItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView title;
        public PrintPages.Page item;

        public BookItemViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.book_item_image);
            title = view.findViewById(R.id.book_item_title);
        }

        @Override
        public final String toString() {
            // Reads item.label, so item must have been bound before this is called.
            return super.toString() + " '" + item.label + "'";
        }
    }
}
