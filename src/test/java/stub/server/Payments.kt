package stub.server

import com.google.gson.JsonArray

/**
 * What only a test may do to the server: play the payment service, which tells the backend that a user
 * paid their latest order (the app's pay stand-in never pays), and change the offered products in place.
 */
fun StubServer.payLatestOrder(token: String) = synchronized(this) {
    val user = tokens.getValue(token)
    val order = user.orders.first()
    order.addProperty("Paid", true)
    user.coins += StubServer.num(order, "CoinNum")
}

/** Book beans earned elsewhere in the app (sign-in, reading time...). */
fun StubServer.earnBeans(token: String, n: Int) = synchronized(this) { credit(tokens.getValue(token), 1, n) }

val StubServer.products: JsonArray get() = account.getAsJsonObject("products").getAsJsonArray("items")
