/*
 * Lists notices fetched from a remote API in a data-bound RecyclerView and opens a tapped notice
 * in MenuNoticeView. onCreate binds one ObservableArrayList to both the layout and the adapter,
 * then prepareItemData enqueues the request. The callback filters and cleans the titles and
 * appends the items to that shared list, which the bindItem binding adapter hands to ItemsAdapter.
 * While the request runs, isLoadingStauts shows a status message and hides it again on success or
 * failure. onCreate also saves the remote notice code to preferences and hides the notice
 * indicator view held by the shared application.
 */
package com.jalvizo.wishcare;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.BindingAdapter;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableArrayList;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;
import com.jalvizo.wishcare.databinding.MenuNoticeBinding;
import com.jalvizo.wishcare.databinding.RowMenuNoticeBinding;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MenuNotice extends AppCompatActivity {

    ShareApplication ShareApp;
    MenuNoticeBinding binding;

    /**
     * Fields are read directly by name in this file as well as through accessors; rows get an Item
     * through the row binding.
     */
    public class Item {
        String seq;
        String title;
        String url;
        String shop;

        public String getSeq() {
            return seq;
        }

        public void setSeq(String seq) {
            this.seq = seq;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() { return url; }

        public void setUrl(String url) { this.url = url; }

        public String getShop() { return shop; }

        public void setShop(String new_shop) { this.shop = new_shop; }

        @Override
        public String toString() {
            return "Item{" +
                    "seq='" + seq + '\'' +
                    ", title='" + title + '\'' +
                    ", url='" + url + '\'' +
                    ", shop='" + shop + '\'' +
                    '}';
        }
    }



    /**
     * The same list instance is held by the binding and, after setItem, by the adapter, so items
     * added to it later are the ones the rows show.
     */
    ObservableArrayList<Item> itemLists;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        ShareApp = (ShareApplication) getApplication();
        ShareApp.setAppTheme(MenuNotice.this);

        getWindow().setNavigationBarColor(ContextCompat.getColor(MenuNotice.this, R.color.caldroid_black));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(MenuNotice.this, R.color.caldroid_black));

        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.menu_notice);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setTitle("공지 사항");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        itemLists = new ObservableArrayList<>();
        binding.setItemList(itemLists);
        // bindItem skips the list while the RecyclerView has no adapter, so the adapter is
        // attached right after the list is set.
        binding.recyclerView.setAdapter(new ItemsAdapter());

        prepareItemData();

        // Only codes inside the checked range are stored under PREF_NOTICE_CODE; commit writes
        // them synchronously.
        if(ShareApp.remoteNoticeCode >= 0 && ShareApp.remoteNoticeCode < 2030000000){
            ShareApp.editor.putLong("PREF_NOTICE_CODE", ShareApp.remoteNoticeCode);
            ShareApp.editor.commit();
        }

        // The indicator view lives on the shared application and may not exist yet, hence the null
        // check.
        if(ShareApp.txNoticeCode != null) ShareApp.txNoticeCode.setVisibility(View.INVISIBLE);

    }

    private void prepareItemData() {
        try {
            isLoadingStauts(1);

            ShareApp.apiInterfaceHosting.getNoticeList().enqueue(new Callback<ObservableArrayListItems>() {
                @Override
                public void onResponse(Call<ObservableArrayListItems> call, Response<ObservableArrayListItems> response) {
                      try {
                          // Only HTTP 200 fills the list; any other status just hides the message
                          // and leaves the list empty.
                          if(response.code() == 200){

                              // A null body or a null notice list throws here and is caught below,
                              // which also leaves the list empty.
                              for (Item item : response.body().notice) {

                                  // Titles tagged for iOS in either spelling are skipped; the
                                  // Android tag is removed, e.g. "[Android] Update" becomes "
                                  // Update" with the leading space kept.
                                  if(item.title.contains("[iOS]") || item.title.contains("[ios]") ) continue;

                                  item.title = item.title.replace("[Android]","");
                                  item.title = item.title.replace("[android]","");

                                  // Retrofit delivers callbacks on the main thread on Android, so
                                  // the observable list is changed on the UI thread.
                                  itemLists.add(item);
                              }

                          }
                      }catch (Exception e){
                          Logger.e(e.toString());
                      }finally {
                          // The finally block hides the status message whether parsing succeeds or
                          // throws.
                          isLoadingStauts(2);
                      }

                }

                @Override
                public void onFailure(Call<ObservableArrayListItems> call, Throwable t) {
                    try {
                        Logger.e("onFailure:: " + t.toString());
                    }catch (Exception e){
                        Logger.e(e.toString());
                    }finally {
                        isLoadingStauts(2);
                    }
                }
            });


        } catch (Exception e) {
            Logger.e(e, toString());
            binding.commentNoLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Binding adapter for the itemLists attribute. It is static, as binding adapters must be, and
     * reaches the instance adapter through the RecyclerView; a null list is ignored by setItem.
     */
    @BindingAdapter({"bind:itemLists"})
    public static void bindItem(RecyclerView recyclerView,ObservableArrayList<Item> itemLists) {
        ItemsAdapter adapter = (ItemsAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.setItem(itemLists);
        }
    }


    class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.MyViewHolder> {

        /**
         * Starts empty, so getItemCount returns 0 until a list arrives.
         */
        private List<Item> itemsList = new ArrayList<>();

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RowMenuNoticeBinding binding = RowMenuNoticeBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            // The listener reads the item from the row binding at tap time, so it follows
            // whichever item the recycled holder is bound to at that moment.
            binding.layout.setOnClickListener(v -> {
                Intent  intent = new Intent(MenuNotice.this, MenuNoticeView.class);
                intent.putExtra("LINK", binding.getItem().url);
                intent.putExtra("SHOP", binding.getItem().shop);
                startActivity(intent);
            });

            return new MyViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.bind(itemsList.get(position));
        }

        void setItem(List<Item> itemsList) {
            if (itemsList == null) {
                return;
            }
            this.itemsList = itemsList;
            // The adapter keeps the caller's list reference instead of a copy, then redraws every
            // row.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return itemsList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            RowMenuNoticeBinding binding;

            MyViewHolder(RowMenuNoticeBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            void bind(Item item) {
                // Sets the row binding's item, which the click listener in onCreateViewHolder
                // reads back through getItem.
                binding.setVariable(5, item);
            }
        }

    }

    /**
     * Response shape: the body's notice array maps to this field.
     */
    public class ObservableArrayListItems {
        public ObservableArrayList<Item> notice;
    }


    /**
     * 0 does nothing, 1 shows the loading message, and 2 hides it; any other value is ignored.
     */
    private void isLoadingStauts(int status){
        switch (status){
            case 0:
                break;
            case 1:
                binding.commentNoLayout.setVisibility(View.VISIBLE);
                binding.txComment.setText("정보을 읽어오는 중....");
                break;
            case 2:
                binding.commentNoLayout.setVisibility(View.GONE);
                break;
        }
    }

}
