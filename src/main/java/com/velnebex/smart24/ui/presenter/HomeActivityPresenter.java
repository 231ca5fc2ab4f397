/*
 * Presenter for the home activity. It drives fragment navigation, passes lifecycle and
 * activity-result calls on to the social network manager, loads catalog and user data, and picks
 * an expert number from the device's country. extendedSwitchFragment swaps screens and tags each
 * transaction with the class name plus the growing mId counter. handleBackButtonPress and
 * isHomeFragmentInBackStack read those tags back from the back stack, and storeCurrentFragment
 * saves the latest tag and counter. attachView and detachView must bracket use, since they
 * register and unregister the activity on the Otto bus and detachView clears the weak activity
 * reference.
 */
package com.velnebex.smart24.ui.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.squareup.otto.Bus;
import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.events.UserCodeFromSmsEvents;
import com.velnebex.smart24.exception.UnauthorizedException;
import com.velnebex.smart24.manager.SocialNetworkManager;
import com.velnebex.smart24.model.Program;
import com.velnebex.smart24.model.api.AllServices;
import com.velnebex.smart24.model.api.Catalog;
import com.velnebex.smart24.model.api.News;
import com.velnebex.smart24.model.api.PersonResponse;
import com.velnebex.smart24.net.ApiManager;
import com.velnebex.smart24.service.UpdaterService;
import com.velnebex.smart24.ui.fragment.AboutProgramFragment_;
import com.velnebex.smart24.ui.fragment.BackupFragment_;
import com.velnebex.smart24.ui.fragment.BuyServiceFragment;
import com.velnebex.smart24.ui.fragment.BuyServiceFragment_;
import com.velnebex.smart24.ui.fragment.ChatFragment;
import com.velnebex.smart24.ui.fragment.ChatFragment_;
import com.velnebex.smart24.ui.fragment.ClientServiceFragment;
import com.velnebex.smart24.ui.fragment.ClientServiceFragment_;
import com.velnebex.smart24.ui.fragment.DevelopersFragment_;
import com.velnebex.smart24.ui.fragment.EditUserFragment_;
import com.velnebex.smart24.ui.fragment.ExpertFragment_;
import com.velnebex.smart24.ui.fragment.ForgetPasswordFragment_;
import com.velnebex.smart24.ui.fragment.HomeFragment_;
import com.velnebex.smart24.ui.fragment.HowItWorkFragment_;
import com.velnebex.smart24.ui.fragment.LoginFragment_;
import com.velnebex.smart24.ui.fragment.NewsDetailedFragment;
import com.velnebex.smart24.ui.fragment.NewsDetailedFragment_;
import com.velnebex.smart24.ui.fragment.NewsFragment_;
import com.velnebex.smart24.ui.fragment.NotificationFragment;
import com.velnebex.smart24.ui.fragment.NotificationFragment_;
import com.velnebex.smart24.ui.fragment.PeriodBackupFragment_;
import com.velnebex.smart24.ui.fragment.ProcessFragment_;
import com.velnebex.smart24.ui.fragment.ProfileFragment_;
import com.velnebex.smart24.ui.fragment.ProgramDetailedFragment;
import com.velnebex.smart24.ui.fragment.ProgramDetailedFragment_;
import com.velnebex.smart24.ui.fragment.ProgramListFragment;
import com.velnebex.smart24.ui.fragment.ProgramListFragment_;
import com.velnebex.smart24.ui.fragment.RegistrationFragment_;
import com.velnebex.smart24.ui.fragment.ServicesFragment_;
import com.velnebex.smart24.ui.fragment.SipFragment_;
import com.velnebex.smart24.ui.fragment.UtilityFragment_;
import com.velnebex.smart24.ui.presenter.view.HomeActivityView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import lombok.Data;

@Data
public class HomeActivityPresenter extends MvpBasePresenter<HomeActivityView> {

    /**
     * Bundle keys under which storeCurrentFragment saves the current tag and the tag counter.
     */
    private static final String CURRENT_FRAGMENT_KEY = "CURRENT_FRAGMENT";
    private static final String CURRENT_FRAGMENT_COUNTER_KEY = "CURRENT_FRAGMENT_COUNTER";
    /**
     * Filled by field injection after the constructor runs, so the constructor body must not touch
     * this or mSocialNetworkManager.
     */
    @Inject
    DatabaseManager mDatabaseManager;
    @Inject
    SocialNetworkManager mSocialNetworkManager;
    /**
     * Suffix for the next fragment tag. It is only ever incremented, by one per committed
     * transaction.
     */
    private int mId = 0;
    /**
     * Tag of the fragment most recently committed or uncovered by a back press. It starts empty
     * until the first switch.
     */
    private String mCurrentFragment = "";
    private FragmentManager mFragmentManager;
    private Bus mBus;
    private ApiManager mApiManager;
    /**
     * Held weakly so the presenter does not keep a destroyed activity alive. detachView clears it,
     * and get() then returns null.
     */
    private WeakReference<AppCompatActivity> mActivity;
    /**
     * Gate for the single-update listener in checkCountry: reset to true before each request, and
     * set false by the first usable fix so only one call follows.
     */
    private boolean mCanSetLocation = true;

    @Inject
    public HomeActivityPresenter(ApiManager apiManager, Bus bus, FragmentManager fragmentManager, AppCompatActivity activity) {
        this.mFragmentManager = fragmentManager;
        this.mBus = bus;
        this.mApiManager = apiManager;
        this.mActivity = new WeakReference<AppCompatActivity>(activity);
    }

    /**
     * Does nothing when no view is attached. Otherwise it always replaces rather than adds.
     */
    public void switchFragment(Constants.FragmentsEnum fragment, boolean hasAddToBackStach, Object... data) {
        if (isViewAttached()) {
            extendedSwitchFragment(fragment, hasAddToBackStach, false, data);
        }
    }

    /**
     * Builds the fragment for the given screen, passing each screen the extra arguments it expects
     * in data, then commits one transaction into main_container. For example ABOUT_PROGRAM needs
     * data[0] as an AboutProgramTypeEnum, and PROGRAM_LIST needs two lists in data[0] and data[1].
     * A missing or mistyped element throws before anything is committed. Screens not handled here
     * leave newFragment null, so nothing is committed and mId does not advance.
     */
    public void extendedSwitchFragment(Constants.FragmentsEnum fragment, boolean hasAddToBackStach, boolean isAdd, Object... data) {
        Fragment newFragment = null;
        switch (fragment) {
            case LOGIN_FRAGMENT:
                newFragment = LoginFragment_.builder().build();
                break;
            case REGISTER_FRAGMENT:
                newFragment = RegistrationFragment_.builder().build();
                break;
            case HOME_FRAGMENT:
                // Drops the top back stack entry at once, before the home fragment's own
                // transaction is built.
                mFragmentManager.popBackStackImmediate();
                newFragment = HomeFragment_.builder().build();
                break;
            case NEWS_FRAGMENT:
                newFragment = NewsFragment_.builder().build();
                break;
            case BACKUP_FRAGMENT:
                newFragment = BackupFragment_.builder().build();
                break;
            case FORGET_PASSWORD_FRAGMENT:
                newFragment = ForgetPasswordFragment_.builder().build();
                break;
            case ABOUT_PROGRAM_FRAGMENT:
                newFragment = AboutProgramFragment_.builder().typeSlider((Constants.AboutProgramTypeEnum) data[0]).build();
                break;
            case PROCESS_FRAGMENT:
                newFragment = ProcessFragment_.builder().processEnum((Constants.ProcessEnum) data[0]).build();
                break;
            case PROFILE_FRAGMENT:
                newFragment = ProfileFragment_.builder().build();
                break;
            case SERVICES_FRAGMENT:
                newFragment = ServicesFragment_.builder().build();
                break;
            case UTILITY_FRAGMENT:
                newFragment = UtilityFragment_.builder().build();
                break;
            case CLIENT_SERVICE_FRAGMENT:
                ClientServiceFragment clientFragment = ClientServiceFragment_.builder().build();
                clientFragment.setCatalog(((Catalog) data[0]));
                newFragment = clientFragment;
                break;
            case DEVELOPERS_FRAGMENT:
                newFragment = DevelopersFragment_.builder().build();
                break;
            case EDIT_USER_FRAGMENT:
                newFragment = EditUserFragment_.builder().build();
                break;
            case CHAT_FRAGMENT:
                // Three chat variants, chosen by the string in data[0]. If it equals
                // STREAM_OR_SIP_SCREEN, data[1] is an Integer stored in the arguments under that
                // same key. Any other non-empty string becomes the message. An empty string gives
                // a plain chat.
                if (Constants.STREAM_OR_SIP_SCREEN.equals((String) data[0])) {
                    ChatFragment fragmentChat = ChatFragment_.builder().build();
                    Bundle args = new Bundle();
                    args.putInt(Constants.STREAM_OR_SIP_SCREEN, ((Integer) data[1]));
                    fragmentChat.setArguments(args);
                    newFragment = fragmentChat;
                    break;
                }
                if (!((String) data[0]).isEmpty()) {
                    ChatFragment fragmentChat = ChatFragment_.builder().build();
                    fragmentChat.setMessage((String) data[0]);
                    newFragment = fragmentChat;
                    break;
                }
                newFragment = ChatFragment_.builder().build();
                break;
            case HOW_IT_WORK_FRAGMENT:
                newFragment = HowItWorkFragment_.builder().showMenu((Boolean) data[0]).build();
                break;
            case PROGRAM_LIST_FRAGMENT:
                ProgramListFragment listFragment = ProgramListFragment_.builder().build();
                listFragment.setData(((List) data[0]), ((List) data[1]));
                newFragment = listFragment;
                break;
            case PROGRAM_DETAILED_FRAGMENT:
                ProgramDetailedFragment programDetailedFragment = ProgramDetailedFragment_.builder().build();
                programDetailedFragment.setData(((Program) data[0]), ((String) data[1]));
                newFragment = programDetailedFragment;
                break;
            case PERIOD_BACKUP_FRAGMENT:
                newFragment = PeriodBackupFragment_.builder().build();
                break;
            case NEWS_DETAILED_FRAGMENT:
                NewsDetailedFragment newsDetailedFragment = NewsDetailedFragment_.builder().build();
                newsDetailedFragment.setData(((News) data[0]));
                newFragment = newsDetailedFragment;
                break;
            case BUY_SERVICE_FRAGMENT:
                BuyServiceFragment buyServiceFragment = BuyServiceFragment_.builder().build();
                buyServiceFragment.setData(((Catalog) data[0]));
                newFragment = buyServiceFragment;
                break;
            case NOTIFICATION_FRAGMENT:
                NotificationFragment notificationFragment = NotificationFragment_.builder().build();
                notificationFragment.setData(((List) data[0]), (Integer) data[1]);
                newFragment = notificationFragment;
                break;
            case SIP_FRAGMENT:
                newFragment = SipFragment_.builder().build();
                break;
            case EXPERT_FRAGMENT:
                newFragment = ExpertFragment_.builder().build();
                break;
            default:
                break;
        }

        if (newFragment != null) {
            // The tag is the fragment class name plus a counter that only grows, so every
            // transaction gets a unique tag and back-stack name, e.g.
            // "com.velnebex.smart24.ui.fragment.HomeFragment_7". The name-prefix test in
            // isHomeFragmentInBackStack relies on this format.
            String id = newFragment.getClass().getName() + mId;
            mId++;
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            // Set before replace or add, since the animations apply only to operations added after.
            ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
            // When replacing without the back stack flag, the previous top entry is popped
            // asynchronously and the new transaction is recorded under its own tag instead, so it
            // takes the place of the old top entry. Adding leaves the existing fragment in the
            // container under the new one.
            if (!isAdd) {
                ft.replace(R.id.main_container, newFragment, id);
                if (!hasAddToBackStach) {
                    mFragmentManager.popBackStack();
                    ft.addToBackStack(id);
                }
            } else {
                ft.add(R.id.main_container, newFragment, id);
            }

            if (hasAddToBackStach) {
                ft.addToBackStack(id);
            }

            // Recorded before commit because commitAllowingStateLoss runs the transaction later.
            // Unlike commit, it does not throw after the activity's state has been saved, but such
            // a transaction can be lost on restore.
            mCurrentFragment = id;
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Same path as a hardware back press.
     */
    public void switchBack() {
        handleBackButtonPress();
    }

    @Override
    public void attachView(HomeActivityView view) {
        super.attachView(view);
        // The activity, not the presenter, is the bus subscriber. Each attach registers it, and
        // detachView must unregister it.
        mBus.register(mActivity.get());
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Unregisters before clearing the reference, because get() returns null once the reference
        // is cleared.
        mBus.unregister(mActivity.get());
        mActivity.clear();
        super.detachView(retainInstance);
    }

    /**
     * Saves both values so the tag and its counter can be read back from the bundle under these
     * keys.
     */
    public void storeCurrentFragment(Bundle outState) {
        outState.putString(CURRENT_FRAGMENT_KEY, mCurrentFragment);
        outState.putInt(CURRENT_FRAGMENT_COUNTER_KEY, mId);
    }

    /**
     * Posts the SMS text as an event to subscribers on the bus. Delivery depends on which objects
     * are registered at that moment.
     */
    public void userGetCodeFromMessage(String messageText) {
        mBus.post(new UserCodeFromSmsEvents.UserGetedCodeFromSmsEvents(messageText));
    }

    /**
     * Despite the name, pops only the top back stack entry, and only while a view is attached.
     */
    public void popAllBackStack() {
        if (isViewAttached()) {
            mFragmentManager.popBackStackImmediate();
        }
    }

    /**
     * Pops every entry above the back stack entry with id 0. Flags of 0 keep that entry itself. It
     * does nothing on an empty stack.
     */
    public void popBackStack() {
        int count = mFragmentManager.getBackStackEntryCount();
        if (count > 0) {
            mFragmentManager.popBackStackImmediate(0, 0);
        }
    }

    public int getCountBackStack() {
        return mFragmentManager.getBackStackEntryCount();
    }

    /**
     * check if the top back stack entry is HomeFragment
     *
     * @return true if it is, or if the back stack has at most one entry
     */
    public boolean isHomeFragmentInBackStack() {

        if(mFragmentManager.getBackStackEntryCount()>1) {
            FragmentManager.BackStackEntry backEntry = mFragmentManager.getBackStackEntryAt(mFragmentManager.getBackStackEntryCount() - 1);
            // The test works because entries are named with the tags from extendedSwitchFragment.
            // A top entry named "com.velnebex.smart24.ui.fragment.HomeFragment_12" matches, and so
            // does any class whose name begins with that prefix.
            if (backEntry.getName().startsWith("com.velnebex.smart24.ui.fragment.HomeFragment")) {
                return true;
            } else return false;
        }else return true;
    }


    /**
     * start update service
     */
    public void startService() {
        // The activity reference is only used while a view is attached, so the start is skipped
        // otherwise.
        if (isViewAttached()) {
            mActivity.get().startService(new Intent(mActivity.get(), UpdaterService.class));
        }
    }

    /**
     * The method is called when the user pressed 'back button'.
     */
    public void handleBackButtonPress() {
        // With two or more entries, the top one is popped synchronously and the new top entry's
        // name becomes the current tag. With one entry or none, the activity finishes, so the last
        // screen is never popped from here.
        if (mFragmentManager.getBackStackEntryCount() > 1) {
            mFragmentManager.popBackStackImmediate();
            int count = mFragmentManager.getBackStackEntryCount();
            String name = mFragmentManager.getBackStackEntryAt(count - 1).getName();
            mCurrentFragment = name;
        } else {
            mActivity.get().finish();
        }
    }


    /**
     * pass activity result to the social network manager
     */
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results are not forwarded. Every other result code goes to the social network
        // manager's login handling.
        if (resultCode != Activity.RESULT_CANCELED) {
            mSocialNetworkManager.onActivityResult(requestCode,resultCode,data);
        }
    }

    /**
     * get information from server
     */
    public void refreshInformation(int density,String uid) {
        // Starts two independent requests whose results may arrive in either order. Their error
        // handlers do nothing, so a failed request leaves the view as it was.
        mApiManager.getAllService(density).subscribe((allServices) -> {
            if (isViewAttached()) {
                if (allServices.isSuccess()) {
                    getView().showStockData(allServices.getCatalogs());
                } else {
                    // On a failed reply, the message of the first reported error is logged and the
                    // view is shown an UnauthorizedException.
                    Log.e("Error Activity Presener", allServices.getErrors().get(0).getMessage());
                    getView().showError(new UnauthorizedException());
                }
            }
        }, (throwable) -> {
        });
        mApiManager.getUserInfo(uid).subscribe((personResponse) -> {
            // The user data is refreshed only for a successful reply while a view is still
            // attached. Failures are dropped silently.
            if (isViewAttached() && personResponse.isSuccess()) {
                getView().refreshUserData(personResponse);
            }
        }, (throwable) -> {
        });
    }

    /**
     * clear database
     */
    public void clearDatabase(boolean isError) {
        // The database is wiped only when the flag is true. Otherwise the call is a no-op.
        if (isError) {
            mDatabaseManager.clearDatabase();
        }
    }

    /**
     * handle onStart event from activity
     */
    public void handleOnStart() {
        // The lifecycle handlers below simply forward each activity event to the social network
        // manager, so the activity must call them from its matching callbacks.
        mSocialNetworkManager.onStart();
    }

    /**
     * handle onResume event from activity
     */
    public void handleOnResume() {
        mSocialNetworkManager.onResume();
    }

    /**
     * handle onStop event from activity
     */
    public void handleOnStop() {
        mSocialNetworkManager.onStop();
    }

    /**
     * handle onDestroy event from activity
     */
    public void handleOnDestroy() {
        mSocialNetworkManager.onDestroy();
    }

    /**
     * show dialog offering to open location settings
     */
    public void buildAlertMessageNoGps(Context context) {

        // The dialog cannot be dismissed by touching outside it or pressing back. The positive
        // button opens the system location settings, and the negative one only cancels the dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getResources().getString(R.string.gps_disable_dialog))
                .setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.gps_disable_dialog_yes), (dialog, id) -> context.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton(context.getResources().getString(R.string.gps_disable_dialog_no), (dialog, id) -> dialog.cancel());

        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * get user location and call expert for its country
     */
    public void checkCountry(Context context) {
        // Resolves a country from the device location and hands its code to call. Either fine or
        // coarse location permission is enough. Only when both are missing is a toast shown and
        // nothing looked up.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location lastLocation = null;

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, context.getResources().getText(R.string.need_permission), Toast.LENGTH_SHORT).show();
        } else {

            // Last known fixes are tried in order GPS, network, then the best enabled provider at
            // coarse accuracy. A fresh fix is requested only when none of them has one.
            if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
                lastLocation = locationManager
                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (lastLocation == null && locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {

                lastLocation = locationManager
                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            if (lastLocation == null) {
                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                String provider = locationManager.getBestProvider(criteria, true);
                // With every provider off there is no best one, and so no last fix either.
                if (provider != null) {
                    lastLocation = locationManager.getLastKnownLocation(provider);
                }
            }

            try {
                // If the geocoder finds no address, getAddress returns null, and the following
                // dereference throws into the catch below, which falls back to "UA".
                if (lastLocation != null) {
                    Address address = getAddress(context, lastLocation.getLatitude(), lastLocation.getLongitude());
                    call(address.getCountryCode());
                } else {
                    // Reset so this request's listener can fire once even if an earlier request
                    // had already set the gate to false.
                    mCanSetLocation = true;

                    // Registered below for one fix from the best provider at coarse accuracy.
                    LocationListener locationListener = new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            if (location != null && mCanSetLocation) {
                                mCanSetLocation = false;
                                Address address = getAddress(context, location.getLatitude(), location.getLongitude());
                                // As in checkCountry, an address the geocoder cannot find calls the
                                // "UA" number.
                                call(address != null ? address.getCountryCode() : "UA");
                            }
                        }

                        @Override
                        public void onStatusChanged(String provider, int status, Bundle extras) {
                        }

                        @Override
                        public void onProviderEnabled(String provider) {
                        }

                        @Override
                        public void onProviderDisabled(String provider) {
                        }
                    };
                    Criteria criteria = new Criteria();
                    criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                    // A null looper delivers the fix on the calling thread's looper, so this must
                    // run on a thread that has one, such as the main thread.
                    locationManager.requestSingleUpdate(criteria, locationListener, null);
                }
            } catch (Exception ex) {
                // Any failure in lookup or request setup, including geocoding a null address,
                // falls back to the "UA" number.
                call("UA");
                Log.e("HomeActivityPresenter", "" + ex);
            }

        }


    }

    /**
     * @param codeCountry  show dialog for call
     */
    private void call(String codeCountry) {
        // Maps the country code to the number passed to the view. "UA" gives 1 and "RU" gives 2.
        // Any other code, including null, gives 3, so "DE" gives 3.
        int numberForCallExpert;
        if ("UA".equals(codeCountry)) {
            numberForCallExpert = 1;
        } else if ("RU".equals(codeCountry)) {
            numberForCallExpert = 2;
        } else {
            numberForCallExpert = 3;
        }
        // A fix can come after the activity has gone.
        if (isViewAttached()) {
            getView().callToExpert(numberForCallExpert);
        }
    }

    /**
     * get address from location
     *
     * @param latitude
     * @param longitude
     * @return address
     */
    private Address getAddress(Context context, double latitude, double longitude) {
        // Asks the platform geocoder in the default locale for at most one address and returns the
        // first match. It returns null when nothing is found or the lookup throws IOException, and
        // callers must handle that null.
        Address result = null;
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());

            List<Address> list = geocoder.getFromLocation(
                    latitude, longitude, 1);
            if (list.size() > 0) {
                result = list.get(0);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
