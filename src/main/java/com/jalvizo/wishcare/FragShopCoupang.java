/*
 * Shows a horizontal list of recommended products read from JSON on the shared application object,
 * with a title that includes the logged-in nickname when it is short. onCreateView binds the
 * layout, subscribes to the application's product signal and sets a horizontal layout manager.
 * onStart sets the title and calls parseArray, which shuffles the stored entries, drops those
 * whose display flag is "0", copies each remaining entry into an ItemCoupang and hands the list to
 * MyRecyclerAdapter. Signal 1 rebuilds the list through onStart and signal 2 hides the section. A
 * tapped row reads the same item list by adapter position and opens its URL with ACTION_VIEW.
 */
package com.jalvizo.wishcare;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.orhanobut.logger.Logger;
import com.jalvizo.wishcare.databinding.FragShopCoupangBinding;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

public class FragShopCoupang extends Fragment {
    ShareApplication                 ShareApp;
    FragShopCoupangBinding binding;
    /**
     * Raw list of ItemCoupang, shared by reference with the adapter. ViewHolder.onClick reads it
     * by position, so it must match what the adapter shows.
     */
    ArrayList                        arrayItemCoupang;
    JSONArray                        jsonArray = null;
    /**
     * Disposed and set to null in onDestroyView so the subject no longer reaches this fragment's
     * views.
     */
    Disposable                       disposableShopCoupang;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ShareApp     = (ShareApplication) getActivity().getApplication();
        binding      = DataBindingUtil.inflate(inflater, R.layout.frag_shop_coupang, container, false);
        View v       =  binding.getRoot();

        disposableShopCoupang = ShareApp.subjectRx_shopCoupang.subscribe    (this::isCheckSubscribe);

        // Horizontal and not reversed, so the products scroll side by side.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        binding.recyclerview.setLayoutManager(layoutManager);

        binding.txMore.setOnClickListener(view -> {
            // Only the offline case is handled here, and it shows a long toast.
            if(!ShareApp.isNetWork()) {
                Toast.makeText(getActivity(), "인터넷이 연결되지 않았습니다.\n 종료 후 다시 연결해 주세요.", Toast.LENGTH_LONG).show();
            }
        });

        return v;
    }

    @Override
    public void onDestroyView() {
        if (disposableShopCoupang != null) {
            disposableShopCoupang.dispose();
            disposableShopCoupang = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

        try {
            // Empty stored data hides the section and leaves the title unchanged.
            if (ShareApp.shopCoupang.length() <= 0) {
                binding.mainLayout.setVisibility(View.GONE);
            } else {
                String nickName = ShareApp.pref.getString("PREF_LOGIN_NICKNAME", "");
                // The limit is five characters: a nickname of three or five characters gets the
                // personalized title, while one of six or more gets the generic one.
                if (nickName.length() > 5) { // 닉네임이 길면 기본 제목 출력
                    binding.txTitle.setText("추천 상품");
                } else {
                    binding.txTitle.setText(nickName + "님을 위한 추천 상품");
                }
                parseArray();
            }
        } catch (Exception e) {
            // Failures are only logged, and visibility stays as it was.
            Logger.e(e, toString());
        }
    }

    /**
     * Signal 1 re-runs onStart to rebuild from the current stored data, signal 2 hides the
     * section, and any other value is ignored.
     */
    private void isCheckSubscribe(Integer integer) {
        try {
            if (integer == 1) {
                onStart();
            }
            if (integer == 2) {
                binding.mainLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    private void parseArray() {
        try {
            jsonArray       = new JSONArray();
            // The entries are shuffled first, so the product order changes on each rebuild.
            JSONArray array = shuffleJsonArray(new JSONArray(ShareApp.shopCoupang));
            for(int i=0;i<array.length();i++) {
                String display = array.getJSONObject(i).isNull("display") ==true ? "1" : array.getJSONObject(i).getString("display"); // 키값이 없을때는 1로
                // Because isNull is true for an absent key, entries without a display flag are
                // kept.
                if(display.equals("0")==false) {
                    jsonArray.put(array.getJSONObject(i));
                }
             }
            if (jsonArray.length() <= 0) {
                binding.mainLayout.setVisibility(View.GONE);
            } else {
                binding.mainLayout.setVisibility(View.VISIBLE);
                 // A new list is made on each rebuild, so the adapter and onClick never see
                 // entries from an earlier pass.
                 arrayItemCoupang = new ArrayList();
                for(int i=0;i<jsonArray.length();i++) {
                    ItemCoupang itemCoupang = new ItemCoupang();
                    // All four keys are required. A missing one throws JSONException, and the
                    // catch then hides the whole section rather than skipping just that entry.
                    itemCoupang.name    = jsonArray.getJSONObject(i).getString("name");
                    itemCoupang.price   = jsonArray.getJSONObject(i).getString("price");
                    itemCoupang.img     = jsonArray.getJSONObject(i).getString("img");
                    itemCoupang.url     = jsonArray.getJSONObject(i).getString("url");
                    arrayItemCoupang.add(itemCoupang);
                }
                // A fresh adapter is made on each rebuild, holding the same list object as
                // arrayItemCoupang.
                binding.recyclerview.setAdapter(new MyRecyclerAdapter(arrayItemCoupang, R.layout.row_shop_coupang));
            }
        } catch(JSONException e) {
            binding.mainLayout.setVisibility(View.GONE);
            Logger.e(e.toString());
        }
    }

    public JSONArray shuffleJsonArray (JSONArray array) throws JSONException {
        Random rnd = new Random();
        for (int i = array.length() - 1; i >= 0; i--) {
            int j = rnd.nextInt(i + 1);
            Object object = array.get(j);
            array.put(j, array.get(i));
            array.put(i, object);
        }
        return array;
    }

    /**
     * JSONArray 형태 변수 담을 클래스
     */
    public class ItemCoupang {
        /**
         * Each field starts as an empty string, and parseArray overwrites it with the entry's
         * string value.
         */
        private String                  name = "";
        private String                  price = "";
        private String                  img = "";
        private String                  url = "";

        @Override
        public String toString() {
            return "ItemCoupang{" +
                    "name='" + name + '\'' +
                    ", price='" + price + '\'' +
                    ", img='" + img + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

    /**
     * Binds ItemCoupang entries to rows inflated from the layout id it is given; each position
     * indexes straight into the list passed to the constructor.
     */
    public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.ViewHolder> {

        private int itemLayout;
        private ArrayList<ItemCoupang> List;

        public MyRecyclerAdapter(ArrayList<ItemCoupang> arrayItemCoupang, int itemLayout) {
            this.List = arrayItemCoupang;
            this.itemLayout = itemLayout;
        }

        // Create new views (invoked by the layout manager)
        @NonNull
        @Override
        public MyRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
            return new ViewHolder(itemLayoutView);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(@NonNull MyRecyclerAdapter.ViewHolder holder,  int i) {
            // Get element from your dataset at this position and replace the contents of the view with that element
            ItemCoupang itemCoupang = List.get(i);
            try {
                holder.name.setText             (itemCoupang.name);
                holder.price.setText            (itemCoupang.price);
                // An empty img string skips the Glide load; otherwise the image is center-cropped
                // and loaded at high priority into the row's ImageView.
                if(itemCoupang.img.length()>0) {
                    Glide.with                  (holder.img)
                            .load               (itemCoupang.img)
                            .apply              (RequestOptions.centerCropTransform().priority(Priority.HIGH))
                            .into               (holder.img);
                }
            } catch (Exception e) {
                // Errors while binding are logged, and the row keeps whatever it showed before.
                Logger.e(e.toString());
            }
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return List.size();
        }

        /**
         * Caches one row's views and acts as the click listener for the row's cell container.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public LinearLayout                 cell;
            public TextView                     name;
            public TextView                     price;
            public ImageView                    img;

            public ViewHolder(View itemView) {
                super(itemView);

                // The listener is set on the cell view, so a tap anywhere in the cell reaches
                // onClick.
                cell = (LinearLayout)       itemView.findViewById(R.id.cell);
                cell.setOnClickListener     (this);

                cell        = (LinearLayout)    itemView.findViewById(R.id.cell);
                name        = (TextView)        itemView.findViewById(R.id.name);
                price       = (TextView)        itemView.findViewById(R.id.price);
                img         = (ImageView)       itemView.findViewById(R.id.img);
            }

            @Override
            public void onClick(View view) {
                try {
                    // getAdapterPosition returns -1 when the row is no longer bound. get then
                    // throws and the catch only logs, so such a tap does nothing.
                    String url = ((ItemCoupang) arrayItemCoupang.get(getAdapterPosition())).url.trim();
                    // Opens the trimmed URL in whichever app handles ACTION_VIEW; a failed launch
                    // is logged.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    Logger.e(e.toString());
                }
            }
        }
    }
}
