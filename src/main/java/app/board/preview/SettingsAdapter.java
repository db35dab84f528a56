/*
 * Renders a mixed list of settings rows. Each SettingItem reports a view type; onCreateViewHolder
 * maps the ordinal of its SettingViewType to a holder and layout, and each holder's bind casts the
 * item to the concrete class that layout needs, so an item whose type and class disagree throws a
 * ClassCastException. insertItem, removeItem and replaceItem change the list and notify
 * RecyclerView of one row, while indexOfTitle and indexOfKey find the row to change. Rows that
 * start slow work can show and hide a busy state through showLoading and hideLoading.
 */
package app.board.preview;

import android.content.Context;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.image.AppUtils;
import app.ui.common.MemberActionListener;
import app.settings.items.FamilyMemberItem;
import app.settings.items.FamilyTitleItem;
import app.settings.items.FooterItem;
import app.settings.items.HostFamilyItem;
import app.settings.items.Keyed;
import app.settings.items.ListItem;
import app.settings.items.QrCodeTask;
import app.settings.items.SettingItem;
import app.settings.items.SubActionItem;
import app.settings.items.SwitchSettingItem;
import app.settings.items.Titled;
import app.settings.items.TitleItem;
import app.settings.items.TitleWithIconItem;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import sandbox.art.sandbox.adapters.models.Settings.SettingViewType;
import sandbox.art.sandbox.adapters.models.Settings.SettingsActionCellModel;
import sandbox.art.sandboyksksb.R;

public class SettingsAdapter extends RecyclerView.Adapter {

    /**
     * Positions in this list are the adapter positions; change it through insertItem, removeItem
     * or replaceItem so RecyclerView is told.
     */
    public ArrayList<SettingItem> items;
    /**
     * Read when a footer link is tapped, not at bind time, so a listener set after binding still
     * receives the call.
     */
    public MemberActionListener listener;
    /**
     * Used for colours and animations; ActionViewHolder.bind skips colouring when it is null.
     */
    public Context context;

    public SettingsAdapter(ArrayList<SettingItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The value returned here is what onCreateViewHolder receives as viewType.
        return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseSettingViewHolder viewHolder = (BaseSettingViewHolder) holder;
        SettingItem item = items.get(position);
        viewHolder.bind(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder result = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Cases are the ordinals of SettingViewType
        switch (SettingViewType.valueOf(viewType).ordinal()) {
            case 2:
                result = new ActionViewHolder(inflater.inflate(R.layout.settings_action_cell, parent, false));
                break;
            case 1:
                result = new BooleanViewHolder(inflater.inflate(R.layout.settings_cell_boolean, parent, false));
                break;
            case 3:
                result = new FamilyAccessViewHolder(inflater.inflate(R.layout.settings_cell_family_access_title, parent, false));
                break;
            case 4:
                result = new MemberViewHolder(inflater.inflate(R.layout.settings_cell_member, parent, false));
                break;
            case 0:
                result = new TitleViewHolder(inflater.inflate(R.layout.settings_cell_title, parent, false));
                break;
            case 5:
                result = new FooterViewHolder(inflater.inflate(R.layout.settings_cell_text_footer, parent, false));
                break;
            case 6:
                result = new HostMemberViewHolder(inflater.inflate(R.layout.settings_cell_host_member, parent, false));
                break;
            case 7:
                result = new ListViewHolder(inflater.inflate(R.layout.settings_list_cell, parent, false));
                break;
            case 8:
                result = new SubActionViewHolder(inflater.inflate(R.layout.settings_sub_action_cell, parent, false));
                break;
            case 9:
                result = new TitleWithIconViewHolder(inflater.inflate(R.layout.settings_cell_title_with_icon, parent, false));
                break;
            case 10:
                result = new EmptyViewHolder(inflater.inflate(R.layout.settings_cell_empty, parent, false));
                break;
        }

        return result;
    }

    public int indexOfTitle(String title) {
        // Linear scan returning the first row whose title matches; TextUtils.equals treats two
        // nulls as equal, so a null title matches the first Titled item whose title is null.
        // Returns -1 when none match.
        for (int i = 0; i < getItemCount(); i++) {
            SettingItem item = items.get(i);
            if (item instanceof Titled && TextUtils.equals(((Titled) item).getTitle(), title)) {
                return i;
            }
        }

        return -1;
    }

    public int indexOfKey(int key) {
        for (int i = 0; i < getItemCount(); i++) {
            SettingItem item = items.get(i);
            if (item instanceof Keyed) {
                // The key is boxed and may be null; such items are skipped, and a non-null key is
                // unboxed for the comparison, so key 5 matches an item whose getKey returns 5.
                Integer k = ((Keyed) item).getKey();
                if (k != null && k == key) {
                    return i;
                }
            }
        }

        return -1;
    }


    public void removeItem(int position) {
        // The list changes before the notify call so RecyclerView sees the new size; ArrayList
        // throws IndexOutOfBoundsException for a position outside the list.
        items.remove(position);
        notifyItemRangeRemoved(position, 1);
    }

    public void replaceItem(int i, SettingItem item) {
        items.set(i, item);
        // Only a change notice is sent, so RecyclerView rebinds position i from the new item.
        notifyItemRangeChanged(i, 1);
    }

    public void insertItem(int position, SettingItem item) {
        items.add(position, item);
        // position may equal the list size, which appends at the end.
        notifyItemRangeInserted(position, 1);
    }

    public abstract class BaseSettingViewHolder extends RecyclerView.ViewHolder {
        /**
         * Lets listeners built from a holder reach the adapter's list and callbacks.
         */
        public final SettingsAdapter adapter = SettingsAdapter.this;

        public BaseSettingViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(SettingItem item);

        /**
         * No-ops by default; ActionViewHolder, and so SubActionViewHolder, and
         * HostMemberViewHolder override both to show a busy state.
         */
        public void showLoading() {

        }

        public void hideLoading() {

        }
    }

    public class TitleViewHolder extends BaseSettingViewHolder {
        public TitleViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.text);
        }


        public TextView titleText;

        @Override
        public void bind(SettingItem item) {
            TitleItem titleItem = (TitleItem) item;
            titleText.setText(titleItem.title);

        }
    }

    public class FamilyAccessViewHolder extends BaseSettingViewHolder {

        public TextView titleText;
        public TextView limitText;

        public FamilyAccessViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.settings_title_family);
            limitText = itemView.findViewById(R.id.settings_title_family_limit);
        }

        @Override
        public void bind(SettingItem item) {
            FamilyTitleItem titleItem = (FamilyTitleItem) item;
            titleText.setText(titleItem.title);

            // Joins the two values with a slash, so 2 and 5 show as "2/5"; both must be non-null
            // or toString throws.
            limitText.setText(titleItem.familyId.toString() + "/" + titleItem.order.toString());
        }
    }

    public class BooleanViewHolder extends BaseSettingViewHolder {

        public SwitchCompat switcher;
        public TextView titleText;

        public BooleanViewHolder(View itemView) {
            super(itemView);
            switcher = itemView.findViewById(R.id.switcher);
            titleText = itemView.findViewById(R.id.text);
            // Attached before any bind. A bind sets the row's stored state, which the listener
            // keeps up to date, so binding hands on no stale state.
            switcher.setOnCheckedChangeListener(new FilterCheckedListener(this));
        }

        @Override
        public void bind(SettingItem item) {
            SwitchSettingItem switchItem = (SwitchSettingItem) item;
            // CompoundButton calls its change listener when setChecked alters the state, so
            // binding a row whose stored value differs from the switch's current position notifies
            // FilterCheckedListener.
            switcher.setChecked(switchItem.checked);
            titleText.setText(switchItem.title);
        }
    }

    public class ActionViewHolder extends BaseSettingViewHolder {

        public TextView titleText;
        public View cell;

        public ActionViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.settings_action_cell_title);
            cell = itemView;

            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        int color = titleText.getCurrentTextColor();
                        // Pressing drops the title colour's alpha to 102 of 255, about 40 percent;
                        // release or cancel sets it back to a full 255, whatever alpha the colour
                        // had before.
                        titleText.setTextColor(AppUtils.withAlpha(color, 102));
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        int color = titleText.getCurrentTextColor();
                        titleText.setTextColor(AppUtils.withAlpha(color, 255));
                    }
                    // Returning false leaves the event unconsumed, so the click listener still
                    // fires.
                    return false;
                }
            });

            itemView.setOnClickListener(new SettingsActionClickListener(this));
        }

        @Override
        public void showLoading() {
            Animation newRequestAnimation =
                    AnimationUtils.loadAnimation(context, R.anim.scale_wait_animation);
            titleText.clearAnimation();
            titleText.setAnimation(newRequestAnimation);

            // Disabling the cell stops further taps until hideLoading or the next bind enables it
            // again.
            cell.setEnabled(false);
        }

        @Override
        public void hideLoading() {
            titleText.clearAnimation();
            cell.setEnabled(true);
        }

        @Override
        public void bind(SettingItem item) {
            // Enabled here because a recycled row may still be disabled by showLoading.
            cell.setEnabled(true);
            SettingsActionCellModel actionCellModel = (SettingsActionCellModel) item;
            titleText.setText(actionCellModel.title);

            // Without a context the title text is set, but its colour stays as the previous
            // binding left it.
            if (context == null) {
                return;
            }

            // Cases are the ordinals of the action type
            switch (actionCellModel.type.ordinal()) {
                // An ordinal outside 0 to 2 likewise keeps whatever colour the row already had.
                case 0:
                    titleText.setTextColor(context.getResources()
                            .getColor(R.color.settings_action_normal_title_color));
                    break;
                case 1:
                    titleText.setTextColor(context.getResources()
                            .getColor(R.color.settings_action_destructive_title_color));
                    break;
                case 2:
                    titleText.setTextColor(context.getResources()
                            .getColor(R.color.main_text));
                    break;
            }
        }
    }

    public class SubActionViewHolder extends ActionViewHolder {

        public final TextView mainTitleText;

        public SubActionViewHolder(View itemView) {
            super(itemView);
            mainTitleText = itemView.findViewById(R.id.settings_action_cell_main_title);
        }

        @Override
        public void bind(SettingItem item) {
            // The base bind casts the same item to SettingsActionCellModel, so a sub action item
            // must be both that and a SubActionItem.
            super.bind(item);

            SubActionItem subItem = (SubActionItem) item;
            // A subtitle "Email" becomes the label "Email:".
            mainTitleText.setText(subItem.subtitle + ":");
            ViewGroup.LayoutParams params =
                    mainTitleText.getLayoutParams();
            // The label's layout width is set straight from the item's actionId value.
            params.width = subItem.actionId;
        }
    }

    public class TitleWithIconViewHolder extends BaseSettingViewHolder {

        public final TextView titleText;

        public TitleWithIconViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.text);
        }

        @Override
        public void bind(SettingItem item) {
            titleText.setText(((TitleWithIconItem) item).title);
            // A new click listener replaces the old one on each bind.
            itemView.setOnClickListener(new ToggleItemClickListener(this));
        }
    }

    public class MemberViewHolder extends BaseSettingViewHolder {

        public ImageView qrCodeImage;

        public MemberViewHolder(View itemView) {
            super(itemView);
            qrCodeImage = itemView.findViewById(R.id.qr_code_image_view);
        }

        @Override
        public void bind(SettingItem item) {
            FamilyMemberItem memberItem = (FamilyMemberItem) item;
            FilterPreviewListener filterPreviewListener = new FilterPreviewListener(this);
            // Each bind queues a new QrCodeTask on AsyncTask's shared serial executor, with a
            // FilterPreviewListener that refers back to this holder; nothing here sets qrCodeImage
            // directly.
            AsyncTask.execute(new QrCodeTask(memberItem, filterPreviewListener));
        }
    }

    public class EmptyViewHolder extends BaseSettingViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(SettingItem item) {
        }
    }

    public class HostMemberViewHolder extends BaseSettingViewHolder {

        public ImageButton removeButton;
        public TextView nameText;

        public HostMemberViewHolder(View itemView) {
            super(itemView);
            removeButton = itemView.findViewById(R.id.family_member_remove_button);
            nameText = itemView.findViewById(R.id.settings_host_member_name);
            removeButton.setOnClickListener(new ButtonClickListener(this));
        }

        @Override
        public void showLoading() {
            Animation newRequestAnimation =
                    AnimationUtils.loadAnimation(context, R.anim.scale_wait_animation);
            removeButton.clearAnimation();
            removeButton.setAnimation(newRequestAnimation);

            // The whole row and the remove button are disabled together until hideLoading enables
            // both.
            itemView.setEnabled(false);
            removeButton.setEnabled(false);
        }

        @Override
        public void hideLoading() {
            removeButton.clearAnimation();
            itemView.setEnabled(true);
            removeButton.setEnabled(true);
        }

        @Override
        public void bind(SettingItem item) {
            HostFamilyItem memberItem = (HostFamilyItem) item;
            // A recycled row may still hold the button that showLoading disabled.
            removeButton.setEnabled(true);
            // A null alias shows as an empty name instead of leaving the previous row's text.
            nameText.setText(memberItem.member.getAccountAliasName() != null
                    ? memberItem.member.getAccountAliasName()
                    : "");
        }
    }

    public class FooterViewHolder extends BaseSettingViewHolder {
        public TextView footerText;
        /**
         * Kept in a field so the span's click handler reads the value parsed by the latest bind.
         */
        public int footerColor = 0;

        public FooterViewHolder(View itemView) {
            super(itemView);
            footerText = itemView.findViewById(R.id.settings_footer_text);
        }

        @Override
        public void bind(SettingItem item) {
            FooterItem footerItem = (FooterItem) item;
            String str = footerItem.title;
            // The key must be a numeric string; Integer.valueOf throws NumberFormatException
            // otherwise.
            footerColor = Integer.valueOf(footerItem.key);

            SpannableString ss = new SpannableString(str);

            // Locates the link text inside the full footer: for title "Tap here to leave" and text
            // "here", start is 4 and end 8. If the text is missing, the footer is shown plain with
            // no link.
            int start = str.indexOf(footerItem.text);
            if (start < 0) {
                footerText.setText(str);
                return;
            }

            int end = start + footerItem.text.length();

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    MemberActionListener actionListener = listener;
                    if (actionListener != null) {
                        actionListener.onMemberRemoved(footerColor);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                }
            };
            // LinkMovementMethod routes taps on the text to the ClickableSpan; without it the span
            // never receives clicks.
            footerText.setMovementMethod(LinkMovementMethod.getInstance());
            // The clickable, underline and colour spans all cover the same start to end range,
            // exclusive at both ends, so text inserted at the edges would not join the link.
            ss.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.secondary_text)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            footerText.setText(ss);
        }
    }

    public class ListViewHolder extends BaseSettingViewHolder {

        public TextView titleText;
        public TextView descriptionText;
        public View cell;

        public ListViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.settings_action_list_title);
            descriptionText = itemView.findViewById(R.id.settings_action_list_description);
            cell = itemView;
            cell.setOnClickListener(new SettingsItemClickListener(this));
        }

        @Override
        public void bind(SettingItem item) {
            // Enabled on every bind so a recycled row starts out enabled.
            cell.setEnabled(true);
            ListItem actionCellModel = (ListItem) item;
            titleText.setText(actionCellModel.title);

            // The description is the entry of the item's list at index maxCount, so maxCount must
            // be a valid index: with items "Off" and "On" and maxCount 1 it shows "On".
            descriptionText.setText(actionCellModel.items.get(actionCellModel.maxCount.intValue()));

            if (context == null) {
                return;
            }
        }
    }
}
