/*
 * Room entity that stores a work item's progress Data, one row per WorkSpec id. The cascading
 * foreign key deletes or re-keys the row when its WorkSpec changes.
 */
package unnamed

import androidx.annotation.RestrictTo
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import androidx.work.Data
import androidx.work.impl.model.WorkSpec

@Entity(foreignKeys = [ForeignKey(childColumns = ["work_spec_id"], entity = WorkSpec::class, onDelete = ForeignKey.CASCADE, onUpdate = ForeignKey.CASCADE, parentColumns = ["id"])])
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class WorkProgressEntity(@PrimaryKey
    @ColumnInfo(name="work_spec_id")
    val workSpecId: String, @ColumnInfo(name="progress")
    val progress: Data
)
