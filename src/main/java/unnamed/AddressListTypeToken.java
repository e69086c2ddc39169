/*
 * Captures the List<NewBookAddressBean> type so Gson can turn the address JSON into beans.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.solvoro.base.project.business.addressbook.model.NewBookAddressBean;

import java.util.List;

class AddressListTypeToken extends TypeToken<List<NewBookAddressBean>> {
    final AddressListParseTask parseTask;

    /**
     * 构造函数
     */
    AddressListTypeToken(AddressListParseTask parseTask) {
        super();
        this.parseTask = parseTask;
    }
}
