/*
 * Produces one of several values on demand, picking the computation by kind and reading its input
 * from data, which each branch casts to the type it expects. Kind 0 hands a task to an executor, 1
 * returns a UI task's result, 2 fetches or creates the K_2 entry kept in a store under a fixed
 * key, 3 builds a configured SQLite open helper, and any other kind returns an empty slot array.
 * If data has the wrong type for the chosen kind, the cast throws a ClassCastException.
 */
package app.startup

import android.database.sqlite.SQLiteOpenHelper
import androidx.lifecycle.H_2
import androidx.lifecycle.K_2
import androidx.lifecycle.M_2
import androidx.lifecycle.N_2
import androidx.lifecycle.P_2
import db.DatabaseConfig
import db.DatabaseOpenHelper
import descriptors.Descriptor
import holders.HelperRef
import java.io.File
import kotlin.jvm.internal.Lambda
import slots.Slot
import tasks.TaskRunnable
import ui.ActivityUiTask
import viewmodel.EmptyExtras
import viewmodel.Extras
import viewmodel.Initializer
import viewmodel.MutableExtras

// kind selects which value this shared lambda produces.
class FactoryLambda(private val kind: Int, private val data: Any?) : Lambda<Any?>(0),
    () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val host = data as ExecutorHost
            // Only submits the runnable and returns Unit at once; the work runs later on the
            // host's executor, not inside invoke.
            host.executor().execute(TaskRunnable(2, host))
            Unit
        }
        1 -> (data as ActivityUiTask).result()
        2 -> run {
            val factory = data as P_2
            val key = "androidx.lifecycle.internal.SavedStateHandlesVM"
            val initializers = ArrayList<Initializer>()
            initializers.add(Initializer(K_2::class.java))
            val initializerArray = initializers.toTypedArray()
            val initializerCopy = initializerArray.copyOf()
            val store = factory.c()
            // Extras come from the factory only when it is an h_2; otherwise the shared empty
            // instance is used.
            val extras = if (factory is androidx.lifecycle.h_2) factory.a() else EmptyExtras.instance
            var viewModel =
                store.a[key] as M_2?
            if (!K_2::class.java.isInstance(viewModel)) {
                val extras2: Extras = MutableExtras(extras)
                extras2.map.put(N_2.b, key)
                try {
                    viewModel = null
                    // Only an initializer registered for K_2 creates the value; with the single
                    // entry added above, the loop calls H_2.d.e once.
                    for (initializer in initializerCopy) {
                        if (initializer.modelClass == K_2::class.java) {
                            viewModel = H_2.d.e(extras2) as M_2
                        }
                    }
                    if (viewModel == null) {
                        throw IllegalArgumentException(
                            "No initializer set for given class " + K_2::class.java.name
                        )
                    }
                } catch (unused: AbstractMethodError) {
                    // An AbstractMethodError during creation is reported as this
                    // unsupported-operation error instead.
                    throw UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires " +
                            "`CreationExtras` to be passed into `create` method."
                    )
                }
                // put returns whatever the key held before, such as an entry of another type, and
                // a() is called on it after the new value has replaced it.
                val oldVm = store.a.put(key, viewModel as M_2) as M_2?
                oldVm?.a()
            }
            return@run viewModel as K_2
        }
        3 -> run {
            val config = data as DatabaseConfig
            val name = config.name
            val context = config.context
            val sQLiteOpenHelper: SQLiteOpenHelper
            // The no-backup directory is used only when a name exists; with a null name or the
            // flag off, the name goes to the helper unchanged.
            if (name != null && config.useNoBackupDirectory) {
                val file: File? =
                    context.noBackupFilesDir
                val absolutePath: String?
                absolutePath = File(file, name).absolutePath
                sQLiteOpenHelper =
                    DatabaseOpenHelper(
                        context,
                        absolutePath,
                        HelperRef(11),
                        config.callback,
                        config.allowDataLossOnRecovery
                    )
            } else {
                sQLiteOpenHelper =
                    DatabaseOpenHelper(
                        context,
                        config.name,
                        HelperRef(11),
                        config.callback,
                        config.allowDataLossOnRecovery
                    )
            }
            // Write-ahead logging is set on the helper before it is returned, so it is already in
            // place when a caller first opens the database.
            sQLiteOpenHelper.setWriteAheadLoggingEnabled(config.writeAheadLoggingEnabled)
            sQLiteOpenHelper
        }
        else -> arrayOfNulls<Slot>((data as Array<Descriptor>).size)
    }
}
