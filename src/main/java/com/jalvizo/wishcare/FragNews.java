/*
 * Fetches a news search feed in the background, filters its items and shows at most two of them in
 * a RecyclerView, with a button that opens the full News screen. onCreateView sets up the list,
 * starts ProcessTask and shows the loading state. The task's doInBackground runs
 * XmlPullFeedParser, which reads the stream opened by BaseFeedParser, and stores the result in the
 * shared messages field. onPostExecute then picks the rows to show and switches the screen through
 * isLoadingStauts. Tapping a row opens NewsView with that item's link, looked up by position in
 * messages.
 */
package com.jalvizo.wishcare;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.orhanobut.logger.Logger;
import com.jalvizo.wishcare.databinding.FragNewsBinding;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

public class FragNews extends Fragment {
    /**
     * Written by ProcessTask.doInBackground and read by onPostExecute and by row clicks. It is
     * null until the task finishes, and stays null when parsing fails before the document start.
     */
    ArrayList<Message> messages = null;
    FragNewsBinding binding;
    ShareApplication ShareApp;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ShareApp = (ShareApplication) getActivity().getApplication();
        binding = DataBindingUtil.inflate(inflater, R.layout.frag_news, container, false);
        View view = binding.getRoot();
        // The network check runs on every tap. With no connection a long toast is shown and News
        // is not opened.
        binding.txMore.setOnClickListener(v -> {
            if (! ShareApp.isNetWork()) {
                Toast.makeText(getActivity(), "인터넷이 연결되지 않았습니다.\n 종료 후 다시 연결해 주세요.", Toast.LENGTH_LONG).show();
                return ;
            }
            Intent intent = new Intent(getActivity(), News.class);
            getActivity().startActivity(intent);
        });

        // RecyclerView
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        binding.recyclerview.setItemAnimator(animator);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        binding.recyclerview.setLayoutManager(mLayoutManager);
        // Nested scrolling is off and the size is not fixed, so the list takes the height of its
        // rows inside the enclosing layout.
        binding.recyclerview.setNestedScrollingEnabled(false);
        binding.recyclerview.setHasFixedSize(false);
        // Task
        new ProcessTask().execute(null, null, null);

        // The loading state is set after the task starts. onPostExecute runs later on the main
        // thread, after this method returns, so its state 2 or 3 always replaces this one.
        isLoadingStauts(1);

        return view;
    }

    /**
     * Status 1 hides the list and shows the loading text, 2 shows the list and hides the text
     * panel, and any other value (3 is passed on errors) hides the whole section. mainLayout is
     * made visible first, so states 1 and 2 undo an earlier hide.
     */
    private void isLoadingStauts(int status) {
        //       status : 1 - 시작, 2 : 완료 3 : 오류
        binding.mainLayout.setVisibility(View.VISIBLE);
        switch (status) {
            case 1 :
                binding.recyclerview.setVisibility(View.GONE);
                binding.commentNoLayout.setVisibility(View.VISIBLE);
                binding.txComment.setText("정보을 읽어오는 중....");
                break;
            case 2 :
                binding.recyclerview.setVisibility(View.VISIBLE);
                binding.commentNoLayout.setVisibility(View.GONE);
                break;
            default:
                binding.mainLayout.setVisibility(View.GONE);
        }
    }

    /**
     * One feed item. Every field starts as an empty string, so the parser's blank checks can call
     * trim() on a field whose tag never appeared.
     */
    public class Message {
        private String title = "";
        private String link = "";
        private String description = "";
        private String date = "";
        private String author = "";
        private String thumbnail = "";

        /**
         * Parses the stored pubDate text and reformats it as "yyyy-MM-dd HH:mm". When the text
         * does not match the input pattern, the ParseException is swallowed and an empty string is
         * returned, so the row shows a blank date.
         */
        private String getDate() {
            String date = this.date;
            // Locale.US makes the English day and month names parse the same way whatever the
            // device language is.
            SimpleDateFormat formatter = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US);
            String resultDate = "";
            try {
                Date date1 = formatter.parse(date);
                // The output pattern uses the default locale and time zone, so the shown time is
                // converted to the device's zone.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                resultDate = dateFormat.format(date1);
            } catch (ParseException e) {

            }
            return resultDate;
        }

        @Override
        public String toString() {
            return "Message{" +
                    "title='" + title + '\'' +
                    ", link='" + link + '\'' +
                    ", description='" + description + '\'' +
                    ", date='" + date + '\'' +
                    ", author='" + author + '\'' +
                    ", thumbnail='" + thumbnail + '\'' +
                    '}';
        }
    }


    /**
     * Walks the pull events once. It starts a Message at each item start tag, fills its fields
     * from the child tags, and at the item end tag keeps it only if it passes the checks.
     */
    public class XmlPullFeedParser extends BaseFeedParser {

        public XmlPullFeedParser(String feedUrl) {
            super(feedUrl);
        }

        @Override
        public ArrayList<Message> parse() {
            // The list is only created at START_DOCUMENT. If opening or reading the stream throws
            // before that, parse returns null, and the catch and finally still run.
            ArrayList<Message> messages = null;
            XmlPullParser parser = Xml.newPullParser();
            Message message = null;
            boolean isNext = false;
            int event = 0;
            InputStream in = null;
            try {
                in = this.getInputStream();
                // A null encoding lets the parser take the encoding from the XML declaration.
                parser.setInput(in, null);
                event = parser.getEventType();
                // The loop ends at the document end, or earlier once the channel end tag sets
                // isNext.
                while (event != XmlPullParser.END_DOCUMENT && ! isNext) {
                    String name=null;
                    switch (event){
                        case XmlPullParser.START_DOCUMENT:
                            messages = new ArrayList<Message>();
                            break;
                        case XmlPullParser.START_TAG:
                            name = parser.getName();
                            // Tags before the first item, such as the channel's own title and
                            // link, are skipped because message is still null.
                            if (name.equalsIgnoreCase("item")){
                                message = new Message();
                            } else if (message != null){
                                if (name.equalsIgnoreCase("link")){
                                    // nextText returns the element's text and leaves the parser on
                                    // that element's end tag. The next call to parser.next() steps
                                    // past it, so the END_TAG case never sees these names.
                                    message.link = parser.nextText();
                                } else if (name.equalsIgnoreCase("description")){
                                    message.description = parser.nextText();
                                } else if (name.equalsIgnoreCase("pubDate")){
                                    message.date = parser.nextText();
                                } else if (name.equalsIgnoreCase("title")){
                                    message.title = parser.nextText();
                                } else if (name.equalsIgnoreCase("author")){
                                    message.author = parser.nextText();
                                } else if (name.equalsIgnoreCase("thumbnail")){
                                    // The thumbnail value comes from the url attribute, not the
                                    // element text. Without that attribute it stays blank and the
                                    // item is dropped below. The element's end tag still passes
                                    // through the loop and is ignored.
                                    String url = parser.getAttributeValue(null, "url");
                                    if (url != null) message.thumbnail = url;
                                }
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            name = parser.getName();
                            if (name.equalsIgnoreCase("item") && message != null){
                                // isOk requires all six fields to be non-blank after trimming, and
                                // isOk1 is cleared by any content filter. An item is added only
                                // when both still hold.
                                boolean isOk = true;
                                boolean isOk1 = true;
                                if (message.title.trim().length() <= 0) isOk = false;
                                if (message.link.trim().length() <= 0) isOk = false;
                                if (message.description.trim().length() <= 0) isOk = false;
                                if (message.date.trim().length() <= 0) isOk = false;
                                if (message.author.trim().length() <= 0) isOk = false;
                                if (message.thumbnail.trim().length() <= 0) isOk = false;

                                // Items whose author contains any of these fixed strings are
                                // dropped. contains is a case-sensitive substring match, so a
                                // partial name also matches.
                                if (message.author.contains("베타뉴스")) isOk1 = false;
                                if (message.author.contains("뉴시스")) isOk1 = false;
                                if (message.author.contains("코메디닷컴")) isOk1 = false;
                                if (message.author.contains("이데일리")) isOk1 = false;
                                if (message.author.contains("천지일보")) isOk1 = false;
                                if (message.author.contains("경향비즈")) isOk1 = false;
                                if (message.author.contains("경향신문")) isOk1 = false;
                                if (message.author.contains("환경TV")) isOk1 = false;
                                if (message.author.contains("CNB뉴스")) isOk1 = false;
                                if (message.author.contains("이투데이")) isOk1 = false;
                                if (message.author.contains("전자신문")) isOk1 = false;
                                if (message.author.contains("메트로신문")) isOk1 = false;
                                if (message.author.contains("스포츠서울")) isOk1 = false;
                                if (message.author.contains("청년의사")) isOk1 = false;
                                if (message.author.contains("머니투데이")) isOk1 = false;
                                if (message.author.contains("헤럴드경제")) isOk1 = false;
                                if (message.author.contains("SBC CNBC")) isOk1 = false;
                                if (message.author.contains("화이트페이퍼")) isOk1 = false;
                                if (message.author.contains("미디어펜")) isOk1 = false;
                                if (message.author.contains("포커스뉴스")) isOk1 = false;
                                if (message.author.contains("아이뉴스4")) isOk1 = false;
                                if (message.author.contains("뉴스핌")) isOk1 = false;
                                if (message.author.contains("아시아투데이")) isOk1 = false;
                                if (message.author.contains("뉴스웨이")) isOk1 = false;
                                if (message.author.contains("이코노미리뷰")) isOk1 = false;
                                if (message.author.contains("불교닷컴")) isOk1 = false;
                                if (message.author.contains("조선일보")) isOk1 = false;
                                if (message.author.contains("매일경제")) isOk1 = false;
                                if (message.author.contains("아주경제")) isOk1 = false;

                                if (message.author.contains("한국경제")) isOk1 = false;

                                // Items whose title or description contains any of these three
                                // fixed words are dropped as well.
                                if (message.description.contains("다이어리")) isOk1 = false;
                                if (message.title.contains("다이어리")) isOk1 = false;
                                if (message.description.contains("닥다")) isOk1 = false;
                                if (message.title.contains("닥다")) isOk1 = false;
                                if (message.description.contains("깔당")) isOk1 = false;
                                if (message.title.contains("깔당")) isOk1 = false;
                                if (isOk && isOk1) {
                                    messages.add(message);
                                }
                            } else if (name.equalsIgnoreCase("channel")){
                                // Nothing after the channel end is read.
                                isNext = true;
                            }
                            break;
                    }
                    event = parser.next();
                }
            } catch (Exception e) {
                // Any failure, including a bad URL or connection error wrapped by BaseFeedParser,
                // is only logged. The items kept so far are still returned, because the list is
                // created only at document start.
                Log.e("Exception e", e.toString());
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        Log.e("Exception e", e.toString());
                    }
                }
            }
            return messages;
        }
    }

    /**
     * parse returns the filtered items. XmlPullFeedParser may return null.
     */
    public interface FeedParser {
        ArrayList<Message> parse();
    }

    /**
     * Holds the feed address. The constructor turns a malformed URL into an unchecked
     * RuntimeException. getInputStream opens a new connection on each call and wraps an
     * IOException the same way.
     */
    public abstract class BaseFeedParser implements FeedParser {

        final URL feedUrl;

        protected BaseFeedParser(String feedUrl){
            try {
                this.feedUrl = new URL(feedUrl);
            } catch (MalformedURLException e) {
                throw new RuntimeException(e);
            }
        }

        protected InputStream getInputStream() {
            try {
                return feedUrl.openConnection().getInputStream();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private class ProcessTask extends AsyncTask<Void, Integer, Boolean>
    {

        /**
         * Runs the parse off the main thread and stores the list in messages. It always returns
         * null, so onPostExecute decides only from messages and ignores success.
         */
        protected Boolean doInBackground(final Void... args)
        {
            try {
                // The feed address is fixed here. Its query is already percent-encoded, as the URL
                // constructor requires.
                String mLink = "https://news.google.com/rss/search?q=%EB%8B%B9%EB%87%A8&hl=ko&gl=KR&ceid=KR%3Ako";
                XmlPullFeedParser parser = new XmlPullFeedParser(mLink);
                messages = parser.parse();
            }catch (Exception e) {
                Logger.e(e.toString());
                isLoadingStauts(3);
            }

            return null;
        }

        protected void onPostExecute(final Boolean success)
        {
            try {
                // null means the parse failed before the document start. An empty list means every
                // item was filtered out. Both hide the section through state 3.
                if(messages != null) {
                    if (messages.size() > 0) {
                        ArrayList<Message> messages0 = new ArrayList<>();
                        // with three or more items only the first two are shown
                        if (messages.size() >= 3) {

                            messages0.add(messages.get(0));
                            messages0.add(messages.get(1));
                        }else{
                            messages0 = messages;
                        }
                        // A new adapter is set each time the task finishes.
                        binding.recyclerview.setAdapter(new MyRecyclerAdapter(messages0,R.layout.row_frag_news));
                        isLoadingStauts(2);
                    } else {
                        isLoadingStauts(3);
                    }
                }else{
                    isLoadingStauts(3);
                }
            }catch(Exception e)
            {
                Logger.e(e.toString());
                isLoadingStauts(3);
            }
        }
    }
    /**
     * Binds each Message to a row of the given layout. It keeps the list it was built with and
     * does not copy it.
     */
    public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.ViewHolder> {

        private int itemLayout;
        private ArrayList<Message> List;

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public LinearLayout cell;
            public TextView title;
            public TextView author;
            public TextView date;
            public ImageView thumb;

            public ViewHolder(View itemView) {
                super(itemView);

                cell = itemView.findViewById(R.id.cell);
                // The whole cell is the click target, with the holder as its listener.
                cell.setOnClickListener(this);

                cell = itemView.findViewById(R.id.cell);
                title = itemView.findViewById(R.id.title);
                author = itemView.findViewById(R.id.author);
                date = itemView.findViewById(R.id.date);
                thumb = itemView.findViewById(R.id.thumb);
            }

            @Override
            public void onClick(View v) {
                // A click during a layout change, when the holder has no position, is ignored.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                Toast.makeText(getActivity(), "해당 언론사에 연결합니다.\n잠시만 기다려주세요.",Toast.LENGTH_LONG).show();
                Intent intent = new Intent (getActivity(), NewsView.class);
                // The position indexes messages rather than the adapter's list. It still points at
                // the same item, because the shown rows are always the first items of messages.
                intent.putExtra("LINK",messages.get(getAdapterPosition()).link);
                startActivity(intent);
            }
        }

        public MyRecyclerAdapter(ArrayList<Message> contentList, int itemLayout) {

            this.List = contentList;
            this.itemLayout = itemLayout;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(itemLayout, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final Message m = List.get(position);

            // assign list elements to row
            try {
                // The thumbnail is hidden first because a recycled holder may still show an
                // earlier row's image. It is shown again only when this item has a thumbnail.
                holder.thumb.setVisibility(View.GONE);
                holder.title.setText(m.title);
                holder.author.setText(m.author);
                // May be empty when pubDate did not match the expected pattern.
                holder.date.setText(m.getDate());
                if (m.thumbnail.length() > 0) {
                    holder.thumb.setVisibility(View.VISIBLE);
                    // Glide ties the load to the thumbnail view, crops it to fill the view, and
                    // gives the request high priority.
                    Glide.with(holder.thumb)
                            .load(m.thumbnail)
                            .apply(RequestOptions.centerCropTransform().priority(Priority.HIGH))
                            .into(holder.thumb);
                }
            }catch (Exception e) {
                Logger.e(e.toString());
            }
        }

        @Override
        public int getItemCount() {
            // At most two here, because onPostExecute never passes more.
            return this.List.size();
        }
    }
}
