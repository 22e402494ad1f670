/*
 * Shows a menu inflated from XML as a popup anchored to a view, with item icons forced on. Each
 * instance registers itself as the MenuBuilder's callback and the MenuPopupHelper's presenter
 * callback. It passes item selections and popup closing on to the listeners the caller sets. Items
 * must be added through inflate or getMenu before show is called.
 */
package com.jalvizo.wishcare.ui;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.SubMenuBuilder;

public class IconizedMenu implements MenuBuilder.Callback, MenuPresenter.Callback
{
    private Context mContext;
    private MenuBuilder mMenu;
    private View mAnchor;
    private MenuPopupHelper mPopup;
    private OnMenuItemClickListener mMenuItemClickListener;
    private OnDismissListener mDismissListener;
    
    public IconizedMenu(Context context, View anchor)
    {
        mContext = context;
        mMenu = new MenuBuilder(context);
        // These two registrations route selections to onMenuItemSelected and popup closing to
        // onCloseMenu.
        mMenu.setCallback(this);
        mAnchor = anchor;
        mPopup = new MenuPopupHelper(context, mMenu, anchor);
        mPopup.setPresenterCallback(this);
        mPopup.setForceShowIcon(true);  // 아이콘도 같이 보여 준다.
    }
    
    public Menu getMenu()
    {
        return mMenu;
    }
    
    public MenuInflater getMenuInflater()
    {
        // Each call makes a new SupportMenuInflater. inflate adds the resource's items to the same
        // MenuBuilder, so inflating twice appends items rather than replacing them.
        return new SupportMenuInflater(mContext);
    }
    
    public void inflate(int menuRes)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(menuRes, mMenu);
    }
    
    public void show()
    {
        mPopup.show();
    }
    
    public void dismiss()
    {
        mPopup.dismiss();
    }
    
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener)
    {
        mMenuItemClickListener = listener;
    }
    
    public void setOnDismissListener(OnDismissListener listener)
    {
        mDismissListener = listener;
    }
    
    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item)
    {
        // Without a listener, the selection is reported as not handled.
        if(mMenuItemClickListener != null)
        {
            return mMenuItemClickListener.onMenuItemClick(item);
        }
        return false;
    }
    
    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing)
    {
        // The listener receives this wrapper, not the MenuBuilder.
        if(mDismissListener != null)
        {
            mDismissListener.onDismiss(this);
        }
    }
    
    @Override
    public boolean onOpenSubMenu(MenuBuilder subMenu)
    {
        // A null submenu is declined, and an empty one is claimed as handled without showing
        // anything. Otherwise a separate popup is shown on the same anchor, without the main
        // popup's forced icons or callbacks.
        if(subMenu == null)
        {
            return false;
        }
        if(!subMenu.hasVisibleItems())
        {
            return true;
        }
        MenuPopupHelper subPopup = new MenuPopupHelper(mContext, subMenu, mAnchor);
        subPopup.show();
        return true;
    }
    
    public void onCloseSubMenu(SubMenuBuilder menu)
    {
    }
    
    @Override
    public void onMenuModeChange(MenuBuilder menu)
    {
    }
    
    public interface OnMenuItemClickListener
    {
        public boolean onMenuItemClick(MenuItem item);
    }
    
    public interface OnDismissListener
    {
        public void onDismiss(IconizedMenu menu);
    }
}
