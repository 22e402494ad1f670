/*
 * Shows a list of news items fetched from a fixed RSS search feed. onCreate sets up the system
 * bars, toolbar and list, then starts ProcessTask, which runs XmlPullFeedParser on a worker thread
 * and stores the result in the shared messages field. Back on the UI thread, onPostExecute either
 * hands that list to MyRecyclerAdapter or shows the empty-state layout. The parser keeps only
 * items that have all six fields and match none of its exclusion rules. Tapping a row opens
 * NewsView with that item's link.
 */
package com.jalvizo.wishcare;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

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

public class News extends AppCompatActivity {

    /**
     * Application object, used here only to apply the app theme before the layout is inflated.
     */
    ShareApplication ShareApp;

    RecyclerView recyclerView;

    LinearLayout noMessageLayout;

    /**
     * Filled by ProcessTask on a worker thread and read afterwards on the UI thread. It stays null
     * if fetching fails before the document starts. The row click handler indexes into this same
     * list.
     */
    ArrayList<Message> messages =null;




    /**
     * The toolbar's up arrow arrives as android.R.id.home because onCreate enables it. It closes
     * the screen rather than navigating to a parent, and other items fall through to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)

    {

        switch (item.getItemId())

        {

            case android.R.id.home:

                finish();

                return true;

        }

        return super.onOptionsItemSelected(item);

    }


    @Override

    public void onCreate(Bundle savedInstanceState)  {

        // setAppTheme runs before super.onCreate and setContentView, so any theme it sets is in
        // place when the layout inflates.
        ShareApp = (ShareApplication) getApplication();
        ShareApp.setAppTheme(this);

        Window window = News.this.getWindow();
        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.caldroid_black));

        // The translucent flag is cleared and the bar-background flag is added because
        // setStatusBarColor has no effect without them.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.caldroid_black));

        super.onCreate(savedInstanceState);

        setContentView(R.layout.news);

        setSupportActionBar( (Toolbar) findViewById(R.id.tool_bar) );

        // getSupportActionBar relies on the toolbar installed just above, so these two calls must
        // stay after setSupportActionBar.
        getSupportActionBar().setTitle( "NEWS" );

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);





        recyclerView  = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(mLayoutManager);



        // Empty-state view. Once the task finishes, onPostExecute makes exactly one of this layout
        // and the list visible.
        noMessageLayout = (LinearLayout) findViewById(R.id.comment_no_layout);

        // The download must stay off the UI thread, so it goes through AsyncTask. The three nulls
        // fill the Void varargs and are never read.
        new ProcessTask().execute(null,null,null);

    }


    /**
     * Downloads and parses the feed off the main thread, then switches the screen to either the
     * list or the empty view. Its Boolean result is always null; the outcome travels through the
     * messages field instead.
     */
    private class ProcessTask extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {

            try{

                BaseFeedParser parser = null;


                // Network and XML errors are caught inside parse. A malformed URL instead makes
                // this constructor throw; that lands in the catch below and leaves messages null.
                parser = new XmlPullFeedParser("https://news.google.com/rss/search?q=%EB%8B%B9%EB%87%A8&hl=ko&gl=KR&ceid=KR%3Ako");


                messages = parser.parse();


            } catch (Exception e) {

                Log.e(getLocalClassName(), e.toString());


            }

            return null;

        }


        @Override
        protected void onPostExecute(Boolean result) {

            try {

                // Both a null list (parsing failed before the document began) and an empty list
                // (the feed had no items, or every item was filtered out) end in the empty-state
                // view.
                if (messages != null) {

                    if (messages.size() > 0) {



                        // The adapter and the row click handler both use the messages list, so an
                        // adapter position indexes the same item in each.
                        MyRecyclerAdapter adapter = new MyRecyclerAdapter(messages, R.layout.row_news);

                        recyclerView.setAdapter( adapter );

                        recyclerView.setVisibility(View.VISIBLE);

                        noMessageLayout.setVisibility(View.GONE);

                    }
                    else {

                        noMessageLayout.setVisibility(View.VISIBLE);

                        recyclerView.setVisibility(View.GONE);

                    }

                }

                else {

                    noMessageLayout.setVisibility(View.VISIBLE);

                    recyclerView.setVisibility(View.GONE);

                }


            } catch (Exception e) {

                Log.e(getLocalClassName(), e.toString());


                // Any failure while building the list falls back to the empty view.
                noMessageLayout.setVisibility(View.VISIBLE);

                recyclerView.setVisibility(View.GONE);

            }

        }

    }



    @Override

    public boolean onCreateOptionsMenu(Menu menu) {



        // Returns true without adding any items, so the options menu has no entries.
        return true;

    }



    @Override public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {

        // Both the menu key and the back key close the screen. Returning true marks the key as
        // consumed.
        if(keyCode==KeyEvent.KEYCODE_MENU || keyCode==KeyEvent.KEYCODE_BACK) {

            finish();

            return true;

        }

        // Keys other than these two go on to default handling.
        return super.onKeyDown(keyCode, event);

    }





    /**
     * Contract for turning a feed into a list of messages. XmlPullFeedParser is the implementation
     * used here.
     */
    public interface FeedParser {

        ArrayList<Message> parse();

    }



    /**
     * Holds the feed URL and opens a stream to it. Checked exceptions from URL parsing and from
     * opening the connection are rethrown as RuntimeException, so the parse signature needs no
     * throws clause.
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

                // Each call opens a new connection. The caller owns the returned stream and must
                // close it, as parse does in its finally block.
                return feedUrl.openConnection().getInputStream();

            } catch (IOException e) {

                throw new RuntimeException(e);

            }

        }

    }




    public class XmlPullFeedParser extends BaseFeedParser {




        public XmlPullFeedParser(String feedUrl) {

            super(feedUrl);

        }



        /**
         * Walks the pull-parser events once, building one Message per item element. Each message
         * is added at its item's end tag, and only if it passes the checks. The list is created at
         * START_DOCUMENT, so a failure before that point (such as the connection throwing) returns
         * null. A later failure returns the items kept so far.
         */
        @Override
        public ArrayList<Message> parse() {

            Message currentMessage = null;

            ArrayList<Message> messages = null;

            boolean exit = false;

            XmlPullParser parser = Xml.newPullParser();

            InputStream stream = null;

            try {



                stream = this.getInputStream();

                // A null encoding lets the parser detect the encoding from the stream or the XML
                // declaration.
                parser.setInput(stream, null);

                int eventType = parser.getEventType();

                // Stops at the end of the document, or as soon as the channel element closes.
                while (eventType != XmlPullParser.END_DOCUMENT && !exit) {

                    String name = null;

                    switch (eventType) {

                        case XmlPullParser.START_DOCUMENT:

                            messages = new ArrayList<Message>();

                            break;

                        case XmlPullParser.START_TAG:

                            name = parser.getName();

                            // Tag names match case-insensitively. Child tags are read only after
                            // an item has begun, so any title, link or description that comes
                            // before the first item is ignored.
                            if (name.equalsIgnoreCase("item")) {

                                currentMessage = new Message();

                            } else if (currentMessage != null) {

                                if (name.equalsIgnoreCase("link")) {

                                    // nextText returns the element's text and leaves the parser on
                                    // its end tag. The next() at the bottom of the loop then steps
                                    // past that end tag, so it never reaches the END_TAG case.
                                    currentMessage.link = parser.nextText();

                                } else if (name.equalsIgnoreCase("description")) {

                                    currentMessage.description = parser.nextText();



                                } else if (name.equalsIgnoreCase("pubDate")) {

                                    currentMessage.date = parser.nextText();

                                } else if (name.equalsIgnoreCase("title")) {

                                    currentMessage.title = parser.nextText();

                                } else if (name.equalsIgnoreCase("author")) {

                                    currentMessage.author = parser.nextText();

                                }  else if (name.equalsIgnoreCase("thumbnail")) {

                                    // The thumbnail comes from the url attribute, not the element
                                    // text. Without that attribute the field stays "", so the item
                                    // is dropped by the blank checks below.
                                    String url = parser.getAttributeValue(null,"url");

                                    if (url != null) {
                                        currentMessage.thumbnail = url;
                                    }

                                }

                            }

                            break;

                        case XmlPullParser.END_TAG:

                            name = parser.getName();

                            if (name.equalsIgnoreCase("item") && currentMessage != null) {

                                // Keep only complete items that are not from excluded sources or keywords
                                boolean t1,t2,t3,t4,t5,t6;

                                // A field counts only if it is non-blank after trimming. Because
                                // every Message field starts as "", a tag missing from the item
                                // fails here instead of throwing.
                                t1=currentMessage.title.trim().length()>0;
                                t2=currentMessage.link.trim().length()>0;
                                t3=currentMessage.description.trim().length()>0;
                                t4=currentMessage.date.trim().length()>0;
                                t5=currentMessage.author.trim().length()>0;
                                t6=currentMessage.thumbnail.trim().length()>0;



                                boolean f1,f2,f3,f4,f5,f6,f7,f8;

                                // Exclusion rules: the item is rejected if its author contains any
                                // name in a fixed list, or if its title or description contains
                                // any of three fixed words. contains is a case-sensitive substring
                                // test.
                                f1=currentMessage.author.contains("베타뉴스");
                                f2=currentMessage.author.contains("뉴시스");
                                f3=currentMessage.author.contains("코메디닷컴");
                                f4=currentMessage.author.contains("이데일리");
                                f5=currentMessage.author.contains("천지일보");
                                f6=currentMessage.author.contains("경향비즈");
                                f7=currentMessage.author.contains("경향신문");
                                f8=currentMessage.author.contains("환경TV");
                                boolean f9,f10,f11,f12,f13,f14,f15,f16;
                                f9=currentMessage.author.contains("CNB뉴스");
                                f10=currentMessage.author.contains("이투데이");
                                f11=currentMessage.author.contains("전자신문");
                                f12=currentMessage.author.contains("메트로신문");
                                f13=currentMessage.author.contains("스포츠서울");
                                f14=currentMessage.author.contains("청년의사");
                                f15=currentMessage.author.contains("머니투데이");
                                f16=currentMessage.author.contains("헤럴드경제");
                                boolean f17,f18,f19,f20,f21,f22,f23,f24;
                                f17=currentMessage.author.contains("SBC CNBC");
                                f18=currentMessage.author.contains("화이트페이퍼");
                                f19=currentMessage.author.contains("미디어펜");
                                f20=currentMessage.author.contains("포커스뉴스");
                                f21=currentMessage.author.contains("아이뉴스4");
                                f22=currentMessage.author.contains("뉴스핌");
                                f23=currentMessage.author.contains("아시아투데이");
                                f24=currentMessage.author.contains("뉴스웨이");
                                boolean f25,f26,f27,f28,f29,f30,f31,f32;
                                f25=currentMessage.author.contains("이코노미리뷰");
                                f26=currentMessage.author.contains("불교닷컴");
                                f27=currentMessage.author.contains("조선일보");
                                f28=currentMessage.author.contains("매일경제");
                                f29=currentMessage.author.contains("아주경제");
                                f30=currentMessage.author.contains("한국경제");
                                f31=currentMessage.description.contains("다이어리");
                                f32=currentMessage.description.contains("다이어리");
                                boolean f33,f34,f35,f36,f37,f38,f39,f40;
                                f33=currentMessage.title.contains("다이어리");
                                f34=currentMessage.description.contains("닥다");
                                f35=currentMessage.title.contains("닥다");
                                f36=currentMessage.description.contains("깔당");
                                f37=currentMessage.title.contains("깔당");

                                boolean a,b;

                                // Example: an item with all six fields filled, an author matching
                                // none of the names, and no listed word in its text gives a true
                                // and b false, so it is added.
                                a=(t1&&t2&&t3&&t4&&t5&&t6);

                                b=(f1||f2||f3||f4||f5||f6||f7||f8||
                                        f9||f10||f11||f12||f13||f14||f15||f16||
                                        f17||f18||f19||f20||f21||f22||f23||f24||
                                        f25||f26||f27||f28||f29||f30||
                                        f31||f32||
                                        f33||f34||f35||f36||f37
                                );


                                if(a && !b){
                                    messages.add(currentMessage);

                                }

                            } else if (name.equalsIgnoreCase("channel")) {

                                // Closing the channel ends the walk even if more of the document
                                // follows.
                                exit = true;

                            }




                            break;

                    }

                    eventType = parser.next();

                }

            }

            catch (Exception e) {

                // Items added before the error are still returned.
                Log.e("Exception e",e.toString() );

            }

            finally {

                // The stream is closed on every path, including after an exception.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ignored) {
                    }
                }

            }

            return messages;

        }





    }




    /**
     * Binds Message objects to rows inflated from the given layout id. The list is held by
     * reference, not copied.
     */
    public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.ViewHolder> {

        private ArrayList<Message> List;

        private int itemLayout;

        public  MyRecyclerAdapter(ArrayList<Message> listdata, int itemLayout) {

            this.List = listdata;

            this.itemLayout = itemLayout;

        }

        /**
         * Caches one row's views and opens the tapped article.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public LinearLayout cell;
            public TextView title;
            public TextView desc;
            public TextView author;
            public TextView date;

            public ImageView thumb;

            public ViewHolder(View item) {

                super(item);

                cell = (LinearLayout) item.findViewById(R.id.cell);

                cell.setOnClickListener(this);

                cell = (LinearLayout) item.findViewById(R.id.cell);

                this.title=(TextView)item.findViewById(R.id.title);

                this.desc=(TextView)item.findViewById(R.id.desc);

                this.author=(TextView)item.findViewById(R.id.author);

                this.date=(TextView)item.findViewById(R.id.date);

                this.thumb=(ImageView)item.findViewById(R.id.thumb);

            }

            @Override

            public void onClick(View v) {
                // A tap can arrive while the holder is being removed or rebound, when it has no
                // adapter position. Indexing the list with NO_POSITION (-1) would throw, so such
                // taps are ignored.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;



                Toast.makeText(News.this, "해당 언론사에 연결합니다.\n잠시만 기다려주세요.", Toast.LENGTH_LONG).show();

                // NewsView receives the item's link under the "LINK" key.
                Intent i = new Intent(News.this, NewsView.class);
                i.putExtra("LINK",messages.get(getAdapterPosition()).link);
                startActivity(i);
            }

        }

        @NonNull
        @Override

        public MyRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // attachToRoot is false because RecyclerView attaches the row itself. The parent is
            // still passed so the row's layout params are applied.
            View v = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);

            return new ViewHolder(v);

        }




        @Override
        public void onBindViewHolder(ViewHolder holder, final int pos) {

            final Message mc = List.get(pos);

            try {

                // Rows are recycled, so the thumbnail is hidden first. Otherwise a row reused from
                // an item that had an image would keep showing it.
                holder.thumb.setVisibility(View.GONE);

                holder.title.setText(mc.title);

                holder.desc.setText(mc.description);

                holder.author.setText(mc.author);

                // getDate reformats the stored pubDate text and returns "" if the text cannot be
                // parsed.
                holder.date.setText(mc.getDate());

                if(mc.thumbnail.length()>0){

                    holder.thumb.setVisibility(View.VISIBLE);

                    // Glide loads the image into the view asynchronously, center-cropped and at
                    // high priority. Glide.with(view) ties the request to that view's lifecycle.
                    Glide.with(holder.thumb)
                            .load(mc.thumbnail)
                            .apply(RequestOptions.centerCropTransform().priority(Priority.HIGH))


                            .into(holder.thumb);


                }



            } catch (Exception e) {

                // A row that throws is logged and left bound only as far as it got.
                Log.e(getClass().getName(), "onBindViewHolder " + e.toString());

            }

        }




        @Override

        public int getItemCount() {

            // This count is never zero once the adapter exists, because onPostExecute builds the
            // adapter only for a non-empty list.
            return List.size();

        }

    }



    /**
     * Plain holder for one feed item. Every field starts as "", so the parser's trim and contains
     * checks never see null.
     */
    public class Message {

        private String title = "";
        private String link = "";
        private String description = "";
        private String date = "";
        private String author = "";
        private String thumbnail = "";


        /**
         * Parses pubDate in the RFC 822 form RSS uses, with the US locale so English day and month
         * names parse. It renders the date as year-month-day hours:minutes in the device's default
         * time zone; for example, 09:30 at +0000 shows as 18:30 on a device set to +0900. Text
         * that cannot be parsed gives "".
         */
        private String getDate() {

            SimpleDateFormat inputFormatter =new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US);

            String inputDateStr=date;

            Date strdate = null;

            String outputDateStr = "";

            try {

                strdate = inputFormatter.parse(inputDateStr);

                SimpleDateFormat outputFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.KOREA);

                outputDateStr = outputFormatter.format(strdate);

            } catch (ParseException e) {

            }


            return outputDateStr;

        }


    }


}
