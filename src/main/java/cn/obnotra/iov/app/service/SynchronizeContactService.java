package cn.obnotra.iov.app.service;

import android.Manifest;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.SyncContactEvent;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.ContactSynchronizationTask;

import java.util.ArrayList;

/**
 * 通讯录同步: reads the phone's contacts and uploads them to the server; when asked, tells the
 * outcome with a {@link SyncContactEvent} on the global bus (0 done, 1 failed, 2 not allowed to
 * read the contacts).
 */
public class SynchronizeContactService extends IntentService {

    private static final String EXTRA_SYNC_ALL = "syncAll";
    private static final String EXTRA_NOTIFY = "notify";

    public SynchronizeContactService() {
        super(SynchronizeContactService.class.getSimpleName());
    }

    /**
     * @param isSyncAll the upload replaces the contacts uploaded before
     * @param isNotify  post the outcome as a SyncContactEvent
     */
    public static void syncContact(Context context, boolean isSyncAll, boolean isNotify) {
        Intent intent = new Intent(context, SynchronizeContactService.class);
        intent.putExtra(EXTRA_SYNC_ALL, isSyncAll);
        intent.putExtra(EXTRA_NOTIFY, isNotify);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final boolean isNotify = intent.getBooleanExtra(EXTRA_NOTIFY, false);
        if (checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            post(isNotify, 2);
            return;
        }
        AppHelper appHelper = AppHelper.getInstance();
        ContactSynchronizationTask.QueryParams queryParams = new ContactSynchronizationTask.QueryParams();
        queryParams.userId = appHelper.getAccountData().getUserId();
        queryParams.sessionId = appHelper.getAccountData().getSessionId();
        ContactSynchronizationTask.BodyJO bodyJO = new ContactSynchronizationTask.BodyJO();
        bodyJO.all = intent.getBooleanExtra(EXTRA_SYNC_ALL, false) ? 1 : 0;
        bodyJO.contacts = readContacts();
        new ContactSynchronizationTask(queryParams, bodyJO,
                new MyAppServerTaskCallback<ContactSynchronizationTask.QueryParams, ContactSynchronizationTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(ContactSynchronizationTask.QueryParams queryParams,
                                          ContactSynchronizationTask.BodyJO bodyJO, AppServerResJO resJO) {
                        post(isNotify, 0);
                    }

                    @Override
                    public void onFailure(ContactSynchronizationTask.QueryParams queryParams,
                                          ContactSynchronizationTask.BodyJO bodyJO, AppServerResJO resJO) {
                        post(isNotify, 1);
                    }

                    @Override
                    public void onError(Throwable error) {
                        post(isNotify, 1);
                    }
                }).execute(false);
    }

    private static void post(boolean isNotify, int status) {
        if (isNotify) {
            EventBusManager.global().post(new SyncContactEvent(status));
        }
    }

    /**
     * Name and number of each phone number in the phone's contacts.
     */
    private ArrayList<ContactSynchronizationTask.BodyJO.Contact> readContacts() {
        ArrayList<ContactSynchronizationTask.BodyJO.Contact> contacts =
                new ArrayList<ContactSynchronizationTask.BodyJO.Contact>();
        Cursor c = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (c == null) {
            return contacts;
        }
        try {
            while (c.moveToNext()) {
                ContactSynchronizationTask.BodyJO.Contact contact = new ContactSynchronizationTask.BodyJO.Contact();
                contact.name = c.getString(0);
                contact.phone = c.getString(1).replace(" ", "").replace("-", "");
                contacts.add(contact);
            }
        } finally {
            c.close();
        }
        return contacts;
    }
}
