package com.fortumo.android;

/** Stand-in for Fortumo's payment response; the callback that receives it tells the outcome. */
public class PaymentResponse {
}
