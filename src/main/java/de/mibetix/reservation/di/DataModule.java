/*
 * Provides the storage and image-loading objects, each built from the Application: a private
 * preferences file, a SecurePreferences store and Picasso.
 */
package de.mibetix.reservation.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.squareup.picasso.Picasso;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import com.securepreferences.SecurePreferences;

@Module
public final class DataModule {

  @Provides @Singleton SharedPreferences provideSharedPreferences(Application app) {
    // The name is fixed, and Android returns one shared instance per name, so all callers see the
    // same file.
    return app.getSharedPreferences("reservation", Context.MODE_PRIVATE);
  }

  @Provides @Singleton SecurePreferences provideSecurePreferences(Application app) {
    return new SecurePreferences(app);
  }

  @Provides @Singleton Picasso providePicasso(Application app) {
    return Picasso.with(app);
  }
}
