/*
 * Shows the salon's main order items as an expandable list of groups that the user can tick, and
 * keeps the shared order state in step with other screens. On resume it either shows groups
 * already held in SharedOrderItems or fetches them. For a fetch, getOrderItems parses the stored
 * session and salon and calls the backend, then onNext splits the answer into main and optional
 * groups before onCompleted builds the adapter. A click toggles an item, applies its disable list
 * through setEnabledItems and posts OrderItemsChanged on the Otto bus, which subscribers receive
 * while registered between onResume and onPause. The injection in onCreate must run before any of
 * this.
 */
package de.mibetix.reservation.order;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.mibetix.reservation.R;
import de.mibetix.reservation.ReservationApp;
import de.mibetix.reservation.api.MibetixServiceController;
import de.mibetix.reservation.api.model.OrderItem;
import de.mibetix.reservation.api.model.OrderItemsListResponse;
import de.mibetix.reservation.api.model.Salon;
import de.mibetix.reservation.api.model.UserSession;
import de.mibetix.reservation.di.prefs.StringPreference;
import de.mibetix.reservation.events.MainOrderItemsStep;
import de.mibetix.reservation.events.OrderItemsChanged;
import de.mibetix.reservation.events.SessionReloaded;
import de.mibetix.reservation.order.adapter.GroupedOrderItemsAdapter;
import de.mibetix.reservation.salons.SelectedSalon;
import de.mibetix.reservation.salons.Session;
import de.mibetix.reservation.utils.AnalyticsManager;
import de.mibetix.reservation.utils.Screen;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.observables.GroupedObservable;
import rx.subscriptions.CompositeSubscription;

public class MainOrderItemsFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Carries step, change and session events; this fragment is registered only while resumed, so
     * events posted while it is paused do not reach it.
     */
    @Inject Bus bus;
    @Inject MibetixServiceController backend;
    @SelectedSalon
    @Inject StringPreference selectedSaloonSetting;
    @Session
    @Inject StringPreference sessionSetting;
    /**
     * Holds the main and optional group lists and the hide flags; this fragment fills it, and
     * OptionalOrderItemsFragment builds its list from the optional part.
     */
    @Inject SharedOrderItems sharedOrderItems;

    ExpandableListView orderItemsList;
    /**
     * Loading indicator shown in place of the list while a fetch is pending.
     */
    View progress;
    /**
     * Replaced on every resume and after every fetch; click handlers read this field, not a
     * captured copy, so they always refresh the adapter currently set on the list.
     */
    private GroupedOrderItemsAdapter adapter;
    /**
     * Holds the pending backend request so it can be cancelled together with the view.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Inject fields; everything from onResume on depends on them being set here.
        ReservationApp.get(getActivity()).getComponent().inject(this);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_order_main_item, container, false);
        progress = layout.findViewById(R.id.loadingOrderItems);
        orderItemsList = (ExpandableListView) layout.findViewById(R.id.orderItemsList);
        return layout;
    }

    @Override public void onResume() {
        super.onResume();
        bus.register(this);

        AnalyticsManager.getInstance().setScreenName("OrderMainItems");

        // Cached groups from an earlier fetch are shown at once, for example when returning to
        // this step; only an empty cache triggers a network request.
        if (!sharedOrderItems.isEmpty()) {
            adapter = new GroupedOrderItemsAdapter(sharedOrderItems.getMainOrderItems(), new GroupedOrderItemsAdapter.ItemClickListener() {
                @Override public void onItemClicked(OrderItem item) {
                    // Disabled items ignore clicks, so an item blocked by another selection cannot
                    // be ticked.
                    if (item.enabled) {
                        item.checked = !item.checked;
                        setEnabledItems(item);
                        adapter.notifyDataSetChanged();

                        // Otto delivers this synchronously, also to this fragment's own
                        // onOrderItemsChanged, which reapplies the same disable rule with the same
                        // result.
                        bus.post(new OrderItemsChanged(item));
                    }
                }
            }, sharedOrderItems.hidePrices, sharedOrderItems.hideDurations);

            orderItemsList.setAdapter(adapter);
        } else {
            getOrderItems();
        }
        // Announces on every resume that the main-items step is visible.
        bus.post(new MainOrderItemsStep());

        // Added here and removed in onPause, so adding and removing stay paired across resume
        // cycles.
        orderItemsList.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override public void onPause() {
        super.onPause();
        bus.unregister(this);
        orderItemsList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // clear() rather than unsubscribe() keeps the container usable, so getOrderItems can add a
        // request again after the view is recreated.
        subscriptions.clear();
    }

    @Subscribe
    public void onOrderItemsChanged(OrderItemsChanged orderItemsChanged) {
        // Also reached by clicks in OptionalOrderItemsFragment, so an optional item can enable or
        // disable the main items named in its disable list.
        setEnabledItems(orderItemsChanged.getItem());
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onSalonChanged(SessionReloaded sessionReloaded) {
        // Only a salon change refetches; other reloads keep the current list and ticks.
        if (sessionReloaded.isChangedSalon()) {
            getOrderItems();
        }
    }

    @Override
    public void onGlobalLayout() {
        // setIndicatorBoundsRelative exists only from API 18 (JELLY_BEAN_MR2); older releases need
        // the absolute variant.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Places the group indicator near the right edge: if getRight() is 1080 and dp2px
            // returns 120 for 40 and 48 for 16, the bounds are 960 to 1032.
            orderItemsList.setIndicatorBounds(orderItemsList.getRight() - Screen.dp2px(getActivity(), 40),
                                              orderItemsList.getRight() - Screen.dp2px(getActivity(), 16));
        } else {
            orderItemsList.setIndicatorBoundsRelative(orderItemsList.getRight() - Screen.dp2px(getActivity(), 40),
                                                      orderItemsList.getRight() - Screen.dp2px(getActivity(), 16));
        }
    }

    /**
     * Walks every item of every group and, for each id in the selected item's disable list, sets
     * enabled to the opposite of its checked state, so ticking disables those items and unticking
     * enables them again. Example: ticking an item whose list holds 12 and 15 disables the items
     * with itemId 12 and 15. A null argument changes nothing.
     */
    private void setEnabledItems(OrderItem selectedOrderItem) {
        if (selectedOrderItem != null) {
            for (String id : selectedOrderItem.getToDisableItemIds()) {
                for (List<OrderItem> orderItems : this.adapter.getGroups()) {
                    for (OrderItem orderItem : orderItems) {
                        // The disable ids are strings, so itemId goes through String.valueOf
                        // before matching; an id found in no group is simply ignored.
                        if (String.valueOf(orderItem.itemId).equals(id)) {
                            orderItem.enabled = !selectedOrderItem.checked;
                        }
                    }
                }
            }
        }
    }

    private void getOrderItems() {
        // The list stays hidden until onCompleted has rebuilt the adapter, so stale groups cannot
        // be clicked during the fetch.
        progress.setVisibility(View.VISIBLE);
        orderItemsList.setVisibility(View.GONE);

        // Both preferences are read on each call, so a refetch after a salon change uses the
        // values stored at that time.
        UserSession session = new Gson().fromJson(sessionSetting.get(), UserSession.class);
        Salon salon = new Gson().fromJson(selectedSaloonSetting.get(), Salon.class);

        subscriptions.add(backend.getOrderItems(session.session_id, String.valueOf(salon.saloonNo))
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new Subscriber<OrderItemsListResponse>() {
                   // The callbacks run on the main thread and only while the view exists.
                   @Override public void onCompleted() {
                       // By now onNext has filled the shared lists, because its splitting pipeline
                       // runs synchronously, so the new adapter gets the complete groups.
                       MainOrderItemsFragment.this.getActivity().runOnUiThread(new Runnable() {
                           public void run() {
                               adapter = new GroupedOrderItemsAdapter(sharedOrderItems.getMainOrderItems(), new GroupedOrderItemsAdapter.ItemClickListener() {
                                   @Override public void onItemClicked(OrderItem item) {

                                       if (item.enabled) {
                                           item.checked = !item.checked;
                                           setEnabledItems(item);
                                           adapter.notifyDataSetChanged();

                                           bus.post(new OrderItemsChanged(item));
                                       }
                                   }
                               }, sharedOrderItems.hidePrices, sharedOrderItems.hideDurations);

                               orderItemsList.setAdapter(adapter);
                               // Swaps the loading indicator back for the list.
                               progress.setVisibility(View.GONE);
                               orderItemsList.setVisibility(View.VISIBLE);

                               setEnabledItems(null);
                           }
                       });


                   }

                   // Any failure of the request shows the error dialog and leaves the order flow.
                   @Override public void onError(Throwable e) {
                        MainOrderItemsFragment.this.getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                showErrorDialogAndExit();
                            }
                        });
                   }

                   @Override public void onNext(OrderItemsListResponse orderItemsListResponse) {
                       // The hide flags are stored together with the lists, so adapters built
                       // later from sharedOrderItems use the values from this answer.
                       sharedOrderItems.hidePrices = orderItemsListResponse.hidePrices;
                       sharedOrderItems.hideDurations = orderItemsListResponse.hideDurations;
                       // The answer holds the salon's whole list, so it replaces an earlier one.
                       sharedOrderItems.getMainOrderItems().clear();
                       sharedOrderItems.getOptionalOrderItems().clear();

                       // Split by tag into main and optional items; within each tag, items are ordered by
                       // group sort, grouped by group name and each group sorted by its own sort key.
                       Observable.from(orderItemsListResponse.childNodes)
                                 .groupBy(new Func1<OrderItem, Object>() {
                                     @Override public Object call(OrderItem orderItem) {
                                         return orderItem.tagName;
                                     }
                                 })
                                 .subscribe(new Action1<GroupedObservable<Object, OrderItem>>() {
                                     @Override public void call(final GroupedObservable<Object, OrderItem> tagGrouped) {
                                         // Example: items of one tag with groupSort 2, 1, 1 are
                                         // reordered to 1, 1, 2 before grouping, so each group
                                         // appears at the position of its first item in that
                                         // order.
                                         tagGrouped.toSortedList(new Func2<OrderItem, OrderItem, Integer>() {
                                             @Override
                                             public Integer call(OrderItem o1, OrderItem o2) {
                                                 return o1.groupSort.compareTo(o2.groupSort);
                                             }
                                         })
                                                   .flatMap(new Func1<List<OrderItem>, Observable<OrderItem>>() {
                                                       @Override public Observable<OrderItem> call(List<OrderItem> orderItems) {
                                                           return Observable.from(orderItems);
                                                       }
                                                   })
                                                   .groupBy(new Func1<OrderItem, Object>() {
                                                       @Override public Object call(OrderItem orderItem) {
                                                           return orderItem.groupName;
                                                       }
                                                   })
                                                   .concatMap(new Func1<GroupedObservable<Object, OrderItem>, Observable<List<OrderItem> >>() {
                                                       @Override public Observable<List<OrderItem>> call(GroupedObservable<Object, OrderItem> grouped) {
                                                           return grouped.toSortedList(new Func2<OrderItem, OrderItem, Integer>() {
                                                               @Override public Integer call(OrderItem o1, OrderItem o2) {
                                                                   return o1.sort.compareTo(o2.sort);
                                                               }
                                                           });
                                                       }
                                                   })
                                                   .subscribe(new Action1<List<OrderItem>>() {
                                                       @Override public void call(List<OrderItem> orderItems) {
                                                           // Every tag other than "main-item" goes to the
                                                           // optional list. Lists were emptied above, so a
                                                           // repeated fetch, such as one after a salon change,
                                                           // replaces the groups.
                                                           if (tagGrouped.getKey().equals("main-item")) {
                                                               sharedOrderItems.getMainOrderItems().add(orderItems);
                                                           } else {
                                                               sharedOrderItems.getOptionalOrderItems().add(orderItems);
                                                           }
                                                       }
                                                   });
                                     }
                                 });
                   }
               }));
    }

    private void showErrorDialogAndExit() {
        // The dialog is built on the activity, so it stays visible after the fragments are popped.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.network_error_message)
               .setTitle(R.string.network_error_title);

        builder.show();
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry, so the user
        // leaves the whole order flow.
        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
