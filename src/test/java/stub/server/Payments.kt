package stub.server

import com.google.gson.JsonArray
import com.welrenor.duomiread.TestServer

/*
 * What only a test may do to the server: play the payment service, which tells the backend that a user
 * paid their latest order (the app's pay stand-in never pays), credit beans earned elsewhere in the app,
 * and change the offered products in place.
 */
private val server get() = TestServer.server as StubServer

fun payLatestOrder(token: String) = with(server) {
    synchronized(this) {
        val user = tokens.getValue(token)
        val order = user.orders.first()
        order.addProperty("Paid", true)
        user.coins += StubServer.num(order, "CoinNum")
    }
}

fun earnBeans(token: String, n: Int) = with(server) { synchronized(this) { credit(tokens.getValue(token), 1, n) } }

val products: JsonArray get() = server.account.getAsJsonObject("products").getAsJsonArray("items")
