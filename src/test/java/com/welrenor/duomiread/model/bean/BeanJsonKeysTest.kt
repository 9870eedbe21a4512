/*
 * Checks Gson's key mapping for two beans. Capitalized keys in an account response fill camel-case
 * properties, and a login request's properties are written under different wire keys.
 */
package com.welrenor.duomiread.model.bean

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The beans are read and built under the callers' names while the wire keeps the declared keys.
 */
class BeanJsonKeysTest {

    @Test
    fun serverBodyIsReadUnderCallerNames() {
        // trimMargin strips the leading bar, leaving one JSON body wrapped in the response
        // envelope.
        val body = """{"code":0,"msg":"ok","data":{"BookCoin":120,"BookBean":35,"CutValue":10,
            |"FragmentValue":23,"VipType":1,"VipEndTime":"2025-06-30","Mark":"rule"}}""".trimMargin()
        val type = object : TypeToken<BaseResponseReturnValue<AccountInfoBean>>() {}.type
        val bean = Gson().fromJson<BaseResponseReturnValue<AccountInfoBean>>(body, type).data!!

        assertEquals(120, bean.bookCoin)
        assertEquals(35, bean.bookBean)
        // 23 % 10 = 3, so one assertion checks that both fragmentValue and cutValue were read.
        assertEquals(3, bean.fragmentValue % bean.cutValue)
        assertEquals(1, bean.vipType)
        assertEquals("2025-06-30", bean.vipEndTime)
        assertEquals("rule", bean.mark)
    }

    @Test
    fun namedArgumentRequestKeepsDeclaredKeys() {
        // Named arguments make the test independent of the constructor's parameter order.
        val json = Gson().toJson(LoginRequest(loginType = "1", mobile = "13800000000", pwd = "abc123", smsCode = "4821"))
        val obj = JsonParser.parseString(json).asJsonObject

        assertEquals("1", obj.get("Type").asString)
        assertEquals("13800000000", obj.get("UserName").asString)
        assertEquals("abc123", obj.get("Password").asString)
        assertEquals("4821", obj.get("code").asString)
        // Gson omits null fields by default, so a size of 4 shows that no other non-null field was
        // written.
        assertEquals(4, obj.size())
    }
}
