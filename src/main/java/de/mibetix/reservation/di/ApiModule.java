/*
 * Builds the HTTP client stack as Dagger singletons. The string resource backend_url becomes a
 * fixed Endpoint, and a Gson with a fixed date pattern feeds Retrofit's converter. Both go into
 * one RestAdapter, from which the MibetixWebService implementation is created, so every service
 * call shares the same base URL, JSON mapping and request interceptor.
 */
package de.mibetix.reservation.di;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Module;
import dagger.Provides;

import de.mibetix.reservation.R;
import de.mibetix.reservation.api.MibetixWebService;

import javax.inject.Singleton;

import retrofit.Endpoint;
import retrofit.Endpoints;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

@Module
public final class ApiModule {

  @Provides @Singleton Endpoint provideEndpoint(Application app) {

    return Endpoints.newFixedEndpoint(app.getApplicationContext().getString(R.string.backend_url));
  }

  @Provides @Singleton RestAdapter provideRestAdapter(Endpoint endpoint, Gson gson) {


    RequestInterceptor requestInterceptor = new RequestInterceptor() {
      // Runs for every request made through this adapter and adds the form-encoded UTF-8 content
      // type to each one.
      @Override public void intercept(RequestFacade request) {
        request.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

      }
    };

    // Log level NONE: request and response bodies carry credentials and session ids, so none of
    // them is written to the log.
    return new RestAdapter.Builder().setConverter(new GsonConverter(gson))
        .setClient(new OkClient())
        .setLogLevel(RestAdapter.LogLevel.NONE)
        .setEndpoint(endpoint)
        .setRequestInterceptor(requestInterceptor)
        .build();
  }


  /**
   * Retrofit creates a runtime implementation of the interface whose methods send their calls
   * through the shared adapter.
   */
  @Provides @Singleton MibetixWebService provideDemoService(RestAdapter restAdapter) {
    return restAdapter.create(MibetixWebService.class);
  }


  @Provides @Singleton Gson provideGson() {

    GsonBuilder b = new GsonBuilder();
    // Date fields are both read and written with this dot-separated pattern, which includes
    // milliseconds.
    b.setDateFormat("yyyy.MM.dd HH:mm:ss.SSS");
    return b.create();
  }
}
