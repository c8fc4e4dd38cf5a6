/*
 * Callback that receives the text reply of an invoice recognition request from the OCR screen,
 * closes the loading dialog and turns the reply's words_result object into one labelled line per
 * invoice field. Goods fields arrive as arrays of objects holding a word entry, and each entry
 * adds its own line, grouped by field rather than by item. When the reply parses, one OCR use is
 * deducted and the text, the captured image's path and the code 106 go to the result viewer
 * screen. A parse failure shows the raw reply in a toast.
 */
package app.ocr;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import app.ocr.auth.UsageManager;
import com.lorritor.phototranslatejun.OcrActivity;
import com.lorritor.phototranslatejun.OcrResViewActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.ImageFileHelper;

public class InvoiceResultHandler implements StringResultCallback {

    /**
     * The OCR screen whose loadingDialog this handler dismisses, and which is the context for
     * toasts, usage deduction and the result screen.
     */
    public final OcrActivity activity;

    public InvoiceResultHandler(OcrActivity owner){
        this.activity = owner;
    }

    @Override
    public void onResult(String result) {
        // Runs before any parsing, so the spinner closes whether or not the reply parses; it
        // expects loadingDialog to have been set by the click that started the request.
        this.activity.loadingDialog.dismiss();
        Log.e("eeee", result);
        try {
            // A reply that isn't JSON throws here: no use is deducted, and the reply's text is
            // shown in a toast.
            JSONObject jsonObject = new JSONObject(result);
            // optString gives an empty string when words_result is missing, and the inner new
            // JSONObject then throws, so the reply ends up in a toast.
            String resultStr = jsonObject.optString("words_result");
            Log.e("eeee", resultStr);
            try {
                // Each field line reparses resultStr, and a missing field gives an empty string,
                // so its label still appears: with no InvoiceCode the line reads 发票代码： with
                // nothing after it.
                String temp = "";
                temp = temp + "发票种类名称："+ new JSONObject(resultStr).optString("InvoiceType");
                temp = temp + "\n发票代码："+ new JSONObject(resultStr).optString("InvoiceCode");
                temp = temp + "\n发票号码："+ new JSONObject(resultStr).optString("InvoiceNum");
                temp = temp + "\n开票日期："+ new JSONObject(resultStr).optString("InvoiceDate");
                temp = temp + "\n合计金额："+ new JSONObject(resultStr).optString("TotalAmount");
                temp = temp + "\n合计税额："+ new JSONObject(resultStr).optString("TotalTax");
                temp = temp + "\n价税合计(小写)："+ new JSONObject(resultStr).optString("AmountInFiguers");
                temp = temp + "\n价税合计(大写)："+ new JSONObject(resultStr).optString("AmountInWords");
                temp = temp + "\n校验码："+ new JSONObject(resultStr).optString("CheckCode");
                temp = temp + "\n销售方名称："+ new JSONObject(resultStr).optString("SellerName");
                temp = temp + "\n销售方纳税人识别号："+ new JSONObject(resultStr).optString("SellerRegisterNum");
                temp = temp + "\n购方名称："+ new JSONObject(resultStr).optString("PurchaserName");
                temp = temp + "\n购方纳税人识别号："+ new JSONObject(resultStr).optString("PurchaserRegisterNum");

                // With CommodityName [{"word":"A"},{"word":"B"}] this adds 货物名称：A and then 货物名称：B.
                // If the field is missing, new JSONArray throws on the empty string and the catch
                // below only prints the trace, so the names are skipped and the other fields still
                // go through.
                String items = new JSONObject(resultStr).optString("CommodityName");
                try {
                    JSONArray jsonArray = new JSONArray(items);
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        // getJSONObject throws for an element that is not an object, which ends
                        // this field's loop there; lines added for earlier elements stay in temp.
                        JSONObject itemWords = jsonArray.getJSONObject(i);
                        if(itemWords!=null) {
                            temp = temp + "\n货物名称："+ itemWords.optString("word");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Specification lines come after every name line, so with two items the text lists
                // both names, then both specifications, not name and specification pairs.
                items = new JSONObject(resultStr).optString("CommodityType");
                try {
                    JSONArray jsonArray = new JSONArray(items);
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject itemWords = jsonArray.getJSONObject(i);
                        if(itemWords!=null) {
                            temp = temp + "\n规格型号："+ itemWords.optString("word");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                items = new JSONObject(resultStr).optString("CommodityUnit");
                try {
                    JSONArray jsonArray = new JSONArray(items);
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject itemWords = jsonArray.getJSONObject(i);
                        if(itemWords!=null) {
                            temp = temp + "\n单位："+ itemWords.optString("word");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                items = new JSONObject(resultStr).optString("CommodityNum");
                try {
                    JSONArray jsonArray = new JSONArray(items);
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject itemWords = jsonArray.getJSONObject(i);
                        if(itemWords!=null) {
                            temp = temp + "\n数量："+ itemWords.optString("word");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                items = new JSONObject(resultStr).optString("CommodityPrice");
                try {
                    JSONArray jsonArray = new JSONArray(items);
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject itemWords = jsonArray.getJSONObject(i);
                        if(itemWords!=null) {
                            temp = temp + "\n单价："+ itemWords.optString("word");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                items = new JSONObject(resultStr).optString("CommodityAmount");
                try {
                    JSONArray jsonArray = new JSONArray(items);
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject itemWords = jsonArray.getJSONObject(i);
                        if(itemWords!=null) {
                            temp = temp + "\n金额："+ itemWords.optString("word");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                items = new JSONObject(resultStr).optString("CommodityTaxRate");
                try {
                    JSONArray jsonArray = new JSONArray(items);
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject itemWords = jsonArray.getJSONObject(i);
                        if(itemWords!=null) {
                            temp = temp + "\n税率："+ itemWords.optString("word");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // This is the last goods field, so the finished text ends with the tax lines.
                items = new JSONObject(resultStr).optString("CommodityTax");
                try {
                    JSONArray jsonArray = new JSONArray(items);
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject itemWords = jsonArray.getJSONObject(i);
                        if(itemWords!=null) {
                            temp = temp + "\n税额："+ itemWords.optString("word");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The request code 106 travels only as an extra, because startActivity returns no
                // result.
                // One use is deducted for a reply that parsed.
                UsageManager.deductUsage(this.activity,"ocr");
                // The image path is worked out again from ImageFileHelper, not taken from the
                // reply, and the text travels under the words key.
                Intent intent = new Intent(this.activity, OcrResViewActivity.class);
                intent.putExtra("words",temp);
                intent.putExtra("imagesPath",ImageFileHelper.getOutputFile(this.activity.getApplicationContext()).getAbsolutePath());
                intent.putExtra("requestCode",106);

                this.activity.startActivity(intent);

            }catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this.activity, result, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this.activity, result, Toast.LENGTH_SHORT).show();
        }
    }
}
