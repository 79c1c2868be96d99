/*
 * Backs a ListView of unsubmitted parent records, showing each one's station name and time. The
 * user can swipe a row left to reveal a delete button, or tap it to open ZiJianActivity. getView
 * inflates each row once, caches its views in a ViewHolder, and attaches click and touch listeners
 * that look up the bean through the holder's current position. Deletion goes through
 * clickDeleteButton, which asks for confirmation, removes the child rows and then the parent row
 * through two ORMLite DAOs, and then sends message 888 to the caller's Handler. A row inflated for
 * a bean whose station name is the placeholder "暂无数据" gets no delete button and no touch listener.
 */
package com.bradara.isite.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.jj.tool.pop.JToast;
import com.bradara.isite.dao.DataHelper;
import com.bradara.isite.domain.ZiJianChildBean;
import com.bradara.isite.domain.ZiJianParentBean;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.ZiJianActivity;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

/**
 * Adapter for the 'Unsubmitted Inspection' Activity.
 */
public class WeiTiJiaoZiJianAdapter extends BaseAdapter {

    private Context context;
    private List<ZiJianParentBean> beans;
    private DataHelper dataHelper;
    /**
     * DAO for parent rows; it stays null if the lookup in the constructor throws.
     */
    private Dao<ZiJianParentBean, Integer> dao;
    /**
     * DAO for child rows, queried by their parentID column during deletion; it is also null if the
     * lookup fails.
     */
    private Dao<ZiJianChildBean, Integer> dao2;
    private Handler handler;

    /**
     * Constructor.
     * @param context
     * @param beans -- List<ZiJianParentBean> to store the data of the station list when listing the stations
     * @param dataHelper --HelperBase to let the database be accessed
     * @param handler
     */
    public WeiTiJiaoZiJianAdapter(Context context, List<ZiJianParentBean> beans, DataHelper dataHelper, Handler handler) {
        super();
        this.context = context;
        this.beans = beans;
        this.dataHelper = dataHelper;
        this.handler = handler;
        // Both lookups share one try, so if the first throws, the second is never attempted and a
        // toast is the only sign of the failure.
        try {
            this.dao = dataHelper.getDao(ZiJianParentBean.class);
            this.dao2 = dataHelper.getDao(ZiJianChildBean.class);
        } catch (SQLException e) {
            JToast.show(context, "访问数据库失败");
        }
    }

    @Override
    public int getCount() {
        // A null list is treated as empty instead of throwing.
        return beans != null ? beans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the bean's database id rather than the list position.
        return beans.get(position).getId();
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // The listeners below are attached only when a view is first inflated. They read the
        // position from the holder, which is updated on every call.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating without a parent means the root layout's layout parameters are not
            // resolved against the ListView at this point.
            convertView = LayoutInflater.from(context).inflate(R.layout.stationlist_item,
                    null);
            holder.station_name = (TextView) convertView.findViewById(R.id.station_name);
            holder.station_time = (TextView) convertView.findViewById(R.id.station_time);
            holder.delete_not_submit_station = (Button) convertView.findViewById(
                    R.id.delete_not_submit_station);
            // Placeholder row: it shows the placeholder text and hides the delete button. This
            // check runs only when a view is first inflated, not when a view is reused.
            if (beans.get(pos).getStationName().toString().trim().equals("暂无数据")) {
                holder.station_name.setText("暂无数据");
                holder.delete_not_submit_station.setVisibility(View.GONE);
            }
            holder.delete_not_submit_station.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.v("jj", "点击");
                    // Reads holder.pos at click time, so a recycled view deletes the bean it
                    // currently shows.
                    clickDeleteButton(holder.pos);
                }
            });
            // Slides the button in from one full width of itself to the right back to its resting
            // place in 200 ms; dismissAction plays the same movement in reverse.
            final Animation showAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            final Animation dismissAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            showAction.setDuration(200);
            dismissAction.setDuration(200);

            System.out.println("准备设置监听");
            // Only real records get swipe and tap handling; a placeholder row gets no touch
            // listener here.
            if (!beans.get(pos).getStationName().toString().trim().equals("暂无数据")) {
                System.out.println("设置监听");
                final ViewHolder touchHolder = holder;
                convertView.setOnTouchListener(new View.OnTouchListener() {
                    // Gesture state for this view: startX is set on ACTION_DOWN and compared with
                    // each later x position.
                    private float startX;
                    private float endX;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            startX = event.getX();
                            v.setBackgroundResource(R.color.yellow_text); // change color when touching the station list item
                        }
                        if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            endX = event.getX();
                            // A left drag of more than 20 px shows the delete button. For example,
                            // down at 300 and a move to 270 gives a difference of 30. A right drag
                            // of more than 20 px hides the button again.
                            if (startX - endX > 20) {
                                touchHolder.delete_not_submit_station.setVisibility(View.VISIBLE);
                                touchHolder.delete_not_submit_station.startAnimation(showAction);
                                return true;
                            } else if (endX - startX > 20) {
                                touchHolder.delete_not_submit_station.setVisibility(View.GONE);
                                touchHolder.delete_not_submit_station.startAnimation(dismissAction);
                                return true;
                            }
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.setBackgroundResource(R.color.white);
                            endX = event.getX();
                            System.out.println("Action_UP,x is:" + endX);
                            // Counts as a tap only when the finger lifts within 15 px of where it
                            // went down. Down at 100 and up at 110 opens the record; up at 70 is
                            // 30 px away and does not.
                            if (startX - endX < 15 && endX - startX < 15) {
                                System.out.println("点击" + touchHolder.pos);
                                Intent intent = new Intent(context, ZiJianActivity.class);
                                // The bean is sent as a Serializable extra, so ZiJianParentBean
                                // must implement Serializable or this cast throws.
                                intent.putExtra("bean", (Serializable) beans.get(touchHolder.pos));
                                intent.putExtra("weitijiao", true);//标记是从未提交界面点击的站点
                                System.out.println(beans.get(touchHolder.pos) == null);
                                // The transition call after this casts context to Activity, so the
                                // adapter must be built with an Activity context.
                                context.startActivity(intent);
                                ((Activity) context).overridePendingTransition(R.anim.push_left_in,
                                        R.anim.push_left_out);
                            }
                        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                            v.setBackgroundResource(R.color.white);
                        }
                        System.out.println("触摸");
                        // Every event is consumed, so the row's own click and long-press handling
                        // never run; taps are detected by the ACTION_UP check above.
                        return true;
                    }

                });
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.pos = pos;
        holder.station_name.setText(beans.get(pos).getStationName());
        holder.station_time.setText(beans.get(pos).getTime());
        return convertView;
    }

    /**
     * When the delete button on the right has been clicked, call this method.
     * @param pos -- the position(index) of the station in the ListView
     */
    private void clickDeleteButton(final int pos) {
        // The database id is captured before the dialog opens, so the confirmed delete acts on
        // this record even if positions shift while the dialog is showing.
        final int index = beans.get(pos).getId();
        String stationname = beans.get(pos).getStationName();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("您确定要删除站点\u201c" + stationname + "\u201d吗？").setTitle("友情提示")
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Log.v("jj", "准备删除的未提交站点的ID:" + index);
                                try {
                                    // Children matching parentID are deleted first, then the
                                    // parent by id. If any step throws, the later steps are
                                    // skipped and a toast is shown instead of sending message 888.
                                    List<ZiJianChildBean> childBeans = dao2
                                            .queryForEq("parentID", index);
                                    System.out.println(childBeans);
                                    dao2.delete(childBeans);
                                    dao.deleteById(index);
                                    // beans itself is not changed here; message 888 to the handler
                                    // is the only notice that the deletion happened.
                                    handler.sendEmptyMessage(888);
                                } catch (SQLException e) {
                                    /** 删除失败 */
                                    JToast.show(context, "删除失败");
                                }
                            }
                        });

        // Create the AlertDialog object and show it
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Holds a row's views and the position it currently shows; it is stored as the view's tag and
     * reused when ListView recycles the view.
     */
    final class ViewHolder {
        public TextView station_name, station_time;

        public Button delete_not_submit_station;

        public int pos;
    }
}
